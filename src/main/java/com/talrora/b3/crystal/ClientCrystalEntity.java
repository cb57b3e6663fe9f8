/*
 * Subclasses class_1511 to carry a fixed interaction position, which ClientCrystalBuffer uses as
 * its key.
 */
package com.talrora.b3.crystal;

import net.minecraft.class_1511;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

/**
 * 客户端本地水晶实体，记录其交互方块位置。
 */
public class ClientCrystalEntity extends class_1511 {
    /**
     * This is the key that ClientCrystalBuffer.remove and contains look up.
     */
    private final class_2338 interactPos;

    public ClientCrystalEntity(class_1937 world, class_2338 interactPos, double x, double y, double z) {
        super(world, x, y, z);
        method_6839(false);
        this.interactPos = interactPos;
    }

    public class_2338 getInteractPos(){
        return interactPos;
    }
}
