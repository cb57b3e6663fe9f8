/*
 * A class_1511 that also remembers the block position it was created for, which
 * ClientCrystalBuffer uses as its key.
 */
package com.talrora.b2.crystal;

import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class ClientCrystalEntity extends class_1511 {
    private final class_2338 interactPos;

    public ClientCrystalEntity(class_1937 world, class_2338 interactPos,
            double x, double y, double z) {
        super(world, x, y, z);
        // Every instance is built with this flag set to false.
        method_6839(false);
        this.interactPos = interactPos;
    }

    public class_2338 getInteractPos() {
        return interactPos;
    }
}
