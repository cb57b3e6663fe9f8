/*
 * At the start of the interaction call that takes a player and a target entity, crystal targets go
 * to the crystal handler along with the client's world. Client-side crystal entities are checked
 * first and return early. A target matching both checks is therefore handled only on the
 * client-crystal path.
 */
package com.talrora.b4.crystal.hook;

import com.talrora.b4.crystal.ClientCrystalEntity;
import com.talrora.b4.crystal.CrystalHandler;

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
    /**
     * Shadowed client instance; its field_1687 world is what both handler calls receive.
     */
    @Shadow @Final private class_310 field_3712;

    @Inject(method = "method_2918", at = @At("HEAD"))
    public void onCrystalBreak(class_1657 player, class_1297 target, CallbackInfo ci) {
        if (target instanceof ClientCrystalEntity clientCrystalEntity) {
            CrystalHandler.handleClientCrystalAttacks(clientCrystalEntity, field_3712.field_1687);
            return;
        }

        if (target instanceof class_1511 endCrystalEntity) {
            CrystalHandler.handleCrystalAttacks(endCrystalEntity, field_3712.field_1687);
        }
    }
}
