/*
 * Runs before the interaction manager's attack method and routes the attacked entity to one of two
 * CrystalHandler methods by its type. Each route also receives the client world taken from the
 * shadowed client instance.
 */
package com.talrora.b1.crystal.hook;

import com.talrora.b1.crystal.ClientCrystalEntity;
import com.talrora.b1.crystal.CrystalHandler;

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

/**
 * Handles both client and server attacks
 */
@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {

    /**
     * Mixin binds this shadow to the target's own client field, so field_1687 is the world the
     * attack happens in.
     */
    @Shadow
    @Final
    private class_310 field_3712;

    /**
     * At HEAD, the handler sees the target before any vanilla attack logic runs, but it has no way
     * to cancel the attack.
     */
    @Inject(method = "method_2918", at = @At("HEAD"))
    public void onCrystalBreak(class_1657 player, class_1297 target, CallbackInfo ci) {
        // If a ClientCrystalEntity is also a class_1511, this branch wins, so client-only crystals
        // never reach handleCrystalAttacks.
        if (target instanceof ClientCrystalEntity clientCrystalEntity) {
            CrystalHandler.handleClientCrystalAttacks(clientCrystalEntity, field_3712.field_1687);
        } else if (target instanceof class_1511 serverCrystalEntity){
            CrystalHandler.handleCrystalAttacks(serverCrystalEntity, field_3712.field_1687);
        }
    }
}
