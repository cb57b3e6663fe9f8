// Stand-in for Minecraft's CustomPacketPayload (Mojang names).
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
