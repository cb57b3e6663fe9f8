/*
 * Creates ClientCrystalEntity instances, counts how many it has made, writes field_7034 on
 * existing crystals, and owns a single-thread scheduler for crystal work. Each createFactory call
 * builds an independent factory with its own counter and its own thread.
 */
package com.talrora.b4.crystal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.minecraft.class_1511;
import net.minecraft.class_2338;
import net.minecraft.class_638;

/**
 * Factory to create and sync client side crystals.
 * This crystal must be client sided.
 */
public class ClientCrystalFactory {

    /**
     * Single daemon thread for scheduled crystal work.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "TalroRa-CrystalFactory");
        // As a daemon, this thread does not keep the JVM running when only daemon threads remain.
        t.setDaemon(true);
        return t;
    });

    private int revision;

    public static ClientCrystalFactory createFactory() {
        return new ClientCrystalFactory();
    }

    /**
     * @param world the client world.
     * @param interactPos the block position the crystal was placed through.
     * @param x the crystal's x position.
     * @param y the crystal's y position.
     * @param z the crystal's z position.
     *
     * @return A new {@link ClientCrystalEntity}.
     */
    public ClientCrystalEntity create(class_638 world, class_2338 interactPos, double x, double y, double z) {
        // The count rises by one per create call: after three calls, getRevision returns 3.
        this.revision++; // Counting crystal revisions.
        return new ClientCrystalEntity(world, interactPos, x, y, z);
    }

    /**
     * Sets the end crystal's age directly.
     *
     * @param age the age to set.
     * @param crystal object to be operated.
     */
    public void sync(int age, class_1511 crystal) {
        // No check is made, so any int, including a negative one, is stored exactly as given.
        crystal.field_7034 = age;
    }

    public int getRevision() {
        return this.revision;
    }

    /**
     * @return The factory's scheduled executor.
     */
    public ScheduledExecutorService getExecutor() {
        return this.executor;
    }

}
