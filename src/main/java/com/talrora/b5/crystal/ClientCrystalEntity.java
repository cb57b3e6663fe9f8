package com.talrora.b5.crystal;

import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class ClientCrystalEntity extends class_1511 {
    /**
     * Fixed at construction; serves as the buffer key.
     */
    private final class_2338 interactPos;

    public ClientCrystalEntity(class_1937 world, class_2338 interactPos, double x, double y, double z) {
        super(world, x, y, z);
        this.method_6839(false);
        this.interactPos = interactPos;
    }

    public class_2338 getInteractPos() {
        return this.interactPos;
    }
}
