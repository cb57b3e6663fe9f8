/*
 * End crystal subclass that also stores the position it was placed through. ClientCrystalBuffer
 * uses that position as its key when adding, removing and looking up the crystal.
 */
package com.talrora.b4.crystal;

import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * A client side end crystal that remembers the block position it was placed through,
 * created by {@link ClientCrystalFactory}.
 */
public class ClientCrystalEntity extends class_1511 {

    private final class_2338 interactPos;

    /**
     * Creates a client side crystal entity at the given position.
     *
     * @param world the world the crystal lives in.
     * @param interactPos the block position the crystal was placed through.
     * @param x the crystal's x position.
     * @param y the crystal's y position.
     * @param z the crystal's z position.
     */
    public ClientCrystalEntity(class_1937 world, class_2338 interactPos, double x, double y, double z) {
        super(world, x, y, z);
        // Every instance gets method_6839(false) straight after the super constructor, whatever
        // that constructor set.
        this.method_6839(false);

        this.interactPos = interactPos;
    }

    public class_2338 getInteractPos() {
        return this.interactPos;
    }
}
