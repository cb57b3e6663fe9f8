/*
 * Intercepts two calls inside the client network handler and hands their arguments to
 * CrystalHandler. When the entity being added to the world is an end crystal (class_1511), it is
 * reported together with the current client world. For the sound call, the x, y and z arguments
 * are built into a position and passed along with the mutable Args, so CrystalHandler can change
 * them before the sound plays.
 */
package com.talrora.b1.crystal.hook;

import com.talrora.b1.crystal.CrystalHandler;

import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * The spawn hook only reads its argument; the sound hook lets CrystalHandler set the volume of an
 * explosion this client has already played to 0.
 */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

    /**
     * Targets the world's entity-add call inside method_11112; per the descriptor (ILclass_1297),
     * index 0 is the entity id and index 1 the entity.
     */
    @ModifyArgs(method = "method_11112", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_2942(ILnet/minecraft/class_1297;)V"))
    public void onEntitySpawn(Args args) {
        if (args.get(1) instanceof class_1511 crystal) {
            CrystalHandler.handleIncomingServerEntity(crystal, class_310.method_1551().field_1687);
        }
    }

    /**
     * require = 0 lets the mixin apply even if this call site is not found, in which case the hook
     * never runs.
     */
    @ModifyArgs(method = "method_11124", require = 0, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
    public void playExplosionSound(Args args) {
        // Indexes 0 to 2 are the x, y and z doubles of method_8486; the later indexes hold sound,
        // category, volume, pitch and a boolean.
        class_243 position = new class_243(args.get(0), args.get(1), args.get(2));

        CrystalHandler.handleServerExplosionSound(position, args);
    }
}
