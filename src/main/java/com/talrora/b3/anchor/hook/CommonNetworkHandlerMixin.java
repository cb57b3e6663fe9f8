/*
 * Lets a server switch features off through custom payloads, and clears that state on disconnect.
 * At the start of method_52780, a payload of type class_8711 has its channel id string passed to
 * ServerOptOut.disable. Other payload types are ignored. On method_10839, ServerOptOut is reset
 * first and then AnchorHandler. Neither hook cancels vanilla handling.
 */
package com.talrora.b3.anchor.hook;

import com.talrora.b3.anchor.AnchorHandler;
import com.talrora.core.ServerOptOut;

import net.minecraft.class_2561;
import net.minecraft.class_2658;
import net.minecraft.class_2960;
import net.minecraft.class_8673;
import net.minecraft.class_8710;
import net.minecraft.class_8711;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 监听服务器发来的自定义频道数据包，据此让服务器关闭对应功能。
 */
@Mixin(class_8673.class)
public class CommonNetworkHandlerMixin {

    @Inject(method = "method_52780", at = @At("HEAD"))
    private void talrora$onCustomPayload(class_2658 packet, CallbackInfo ci) {

        class_8710 payload = packet.comp_1646();

        // 未知频道的数据包，按频道 ID 记录放弃
        if (payload instanceof class_8711 unknown) {
            class_2960 id = unknown.comp_1678();
            // A null id would throw on toString, so such a payload is skipped.
            if (id != null) {
                ServerOptOut.disable(id.toString());
            }
        }
    }

    @Inject(method = "method_10839", at = @At("HEAD"))
    private void talrora$onDisconnect(class_2561 info, CallbackInfo ci) {
        // Opt-outs are cleared on every disconnect, so a later server starts with nothing
        // disabled.
        ServerOptOut.onDisconnect();
        AnchorHandler.onWorldDisconnect();
    }
}
