/*
 * Builds ClientCrystalEntity instances, counts how many were built, copies an age value onto
 * crystals and owns a background scheduler for delayed work.
 */
package com.talrora.b1.crystal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_638;

public class ClientCrystalFactory {
    /**
     * A single thread runs scheduled tasks one at a time in order. As a daemon it does not keep
     * the JVM alive on exit.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TalroRa-CrystalFactory");
        t.setDaemon(true);
        return t;
    });

    /**
     * Plain int incremented on each create, with no synchronization, so it is only consistent when
     * create is called from one thread.
     */
    private int revision = 0;

    public static ClientCrystalFactory createFactory() {
        return new ClientCrystalFactory();
    }

    public ClientCrystalEntity create(class_638 world, class_2338 interactPos, double x, double y, double z) {
        revision++;
        return new ClientCrystalEntity(world, interactPos, x, y, z);
    }

    public void sync(int age, class_1511 crystal) {
        // Writes the given value straight into field_7034 of any class_1511, not just client-built
        // crystals.
        crystal.field_7034 = age;
    }

    public int getRevision() {
        return revision;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }
}
