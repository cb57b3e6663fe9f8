/*
 * Extends class_1511 with a fixed interaction position, kept apart from the x, y, z coordinates
 * passed to the superclass.
 */
package com.talrora.b1.crystal;

import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class ClientCrystalEntity extends class_1511 {
    private final class_2338 interactPos;

    public ClientCrystalEntity(class_1937 world, class_2338 interactPos, double x, double y, double z) {
        super(world, x, y, z);
        // method_6839(false) is applied before interactPos is set, in the constructor after the
        // superclass is built.
        this.method_6839(false);
        this.interactPos = interactPos;
    }

    public class_2338 getInteractPos() {
        return interactPos;
    }
}
