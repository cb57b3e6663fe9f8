/*
 * Hooks two calls inside the client network handler so the crystal handler sees server data before
 * the game acts on it. When an entity from the server is about to be added to the world, crystals
 * are forwarded with the client world. When the server's explosion sound is about to play, its
 * position and the live argument list are handed over.
 */
package com.talrora.b4.crystal.hook;

import com.talrora.b4.crystal.CrystalHandler;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * The spawn injection only reads the entity; the sound injection lets the crystal handler set the
 * volume of an explosion already played on this client to 0.
 */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    @ModifyArgs(
            method = "method_11112",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_53875(Lnet/minecraft/class_1297;)V"
            )
    )
    public void onEntitySpawn(Args args) {
        if (args.get(0) instanceof class_1511 crystal) {
            CrystalHandler.handleIncomingServerEntity(crystal, class_310.method_1551().field_1687);
        }
    }

    @ModifyArgs(
            method = "method_11124",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"
            )
    )
    public void playExplosionSound(Args args) {
        // Arguments 0 to 2 are the three doubles at the start of the target signature, the sound's
        // x, y and z.
        var pos = new class_243(args.get(0), args.get(1), args.get(2));
        // Passing Args itself lets the handler overwrite any argument before the call runs.
        CrystalHandler.handleServerExplosionSound(pos, args);
    }
}
