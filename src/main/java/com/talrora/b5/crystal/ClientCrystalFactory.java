package com.talrora.b5.crystal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_638;

public class ClientCrystalFactory {
    /**
     * A single daemon thread runs scheduled tasks one at a time and never keeps the JVM alive on
     * exit.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TalroRa-CrystalFactory");
        t.setDaemon(true);
        return t;
    });
    private int revision;

    public static ClientCrystalFactory createFactory() {
        return new ClientCrystalFactory();
    }

    public ClientCrystalEntity create(class_638 world, class_2338 interactPos, double x, double y, double z) {
        // Counts every crystal created, including ones never added to a buffer.
        this.revision++;
        return new ClientCrystalEntity(world, interactPos, x, y, z);
    }

    public void sync(int age, class_1511 crystal) {
        // Overwrites field_7034 on the given crystal with age.
        crystal.field_7034 = age;
    }

    public int getRevision() {
        return this.revision;
    }

    public ScheduledExecutorService getExecutor() {
        return this.executor;
    }
}
