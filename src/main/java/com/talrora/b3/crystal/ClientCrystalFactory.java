/*
 * Builds ClientCrystalEntity instances and counts each one made. It copies an age into an existing
 * crystal's field_7034. It also owns a single-thread scheduler for background work.
 */
package com.talrora.b3.crystal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_638;

/**
 * 创建客户端水晶实体，并提供一个后台守护线程的调度器。
 */
public class ClientCrystalFactory {
    /**
     * There is one worker, so tasks run one after another. The daemon flag keeps the thread from
     * blocking JVM exit, and nothing in this class shuts it down.
     */
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "TalroRa-CrystalFactory");
                t.setDaemon(true);
                return t;
            });

    /**
     * Starts at 0 and grows by one per create call.
     */
    private int revision;

    public static ClientCrystalFactory createFactory() {
        return new ClientCrystalFactory();
    }

    public ClientCrystalEntity create(class_638 world, class_2338 interactPos, double x, double y, double z) {
        revision++;
        return new ClientCrystalEntity(world, interactPos, x, y, z);
    }

    public void sync(int age, class_1511 endCrystal) {
        // The given age overwrites field_7034 directly, with no other checks.
        endCrystal.field_7034 = age;
    }

    public int getRevision() {
        return revision;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }
}
