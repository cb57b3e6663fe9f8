/*
 * Runs at the head of class_636.method_2918, which receives a player and a target entity, and
 * reports attacks on crystal entities to CrystalHandler with the client world from the shadowed
 * field_3712. A ClientCrystalEntity target goes to handleClientCrystalAttacks, and any other
 * class_1511 goes to handleCrystalAttacks. The ClientCrystalEntity test comes first, so it decides
 * any target that matches both. The attack is never cancelled here.
 */
package com.talrora.b2.crystal.hook;

import com.talrora.b2.crystal.ClientCrystalEntity;
import com.talrora.b2.crystal.CrystalHandler;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {
    @Shadow @Final private class_310 field_3712;

    @Inject(
            method = "method_2918",
            at = @At("HEAD")
    )
    public void onCrystalBreak(class_1657 player, class_1297 target, CallbackInfo ci) {
        if (target instanceof ClientCrystalEntity client) {
            CrystalHandler.handleClientCrystalAttacks(client, this.field_3712.field_1687);
        } else if (target instanceof class_1511 server) {
            CrystalHandler.handleCrystalAttacks(server, this.field_3712.field_1687);
        }
    }
}
