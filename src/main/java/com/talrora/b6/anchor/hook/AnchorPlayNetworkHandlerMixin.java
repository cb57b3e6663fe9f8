/*
 * Routes two client packet paths to AnchorHandler: block update packets at the start of
 * handleBlockUpdate, and the explosion sound call inside handleExplosion. Neither hook cancels
 * vanilla handling, though the sound hook can change the sound arguments before the call runs.
 */
package com.talrora.b6.anchor.hook;

import com.talrora.b6.anchor.AnchorHandler;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * With remap set to false, the method names in the injections are matched exactly as written.
 */
@Mixin(value = ClientPacketListener.class, remap = false)
public class AnchorPlayNetworkHandlerMixin {
    /**
     * Sees every block update packet before vanilla applies it.
     */
    @Inject(method = "handleBlockUpdate", at = @At("HEAD"))
    public void talrora$onBlockUpdate(ClientboundBlockUpdatePacket packet, CallbackInfo ci) {
        // The packet is passed on whole and vanilla still applies it afterwards.
        AnchorHandler.handleBlockUpdateFromServer(packet);
    }

    /**
     * ModifyArgs lets the handler rewrite playLocalSound arguments in place; indices 0 to 2 are
     * the three doubles of the target descriptor.
     */
    @ModifyArgs(method = "handleExplosion", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V"))
    public void talrora$modifyExplosionSoundVolume(Args args, ClientboundExplodePacket packet) {
        // The first three arguments are the sound position, so arguments of 1.5, 64.0 and -3.5
        // give the point (1.5, 64.0, -3.5).
        Vec3 pos = new Vec3(args.get(0), args.get(1), args.get(2));
        // The handler gets the live Args, so any value it sets replaces that argument in the
        // actual playLocalSound call.
        AnchorHandler.handleServerExplosionSound(pos, args);
    }
}
