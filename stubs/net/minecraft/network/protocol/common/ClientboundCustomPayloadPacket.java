// Stand-in for Minecraft's ClientboundCustomPayloadPacket (Mojang names).
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.DiscardedPayload;
import net.minecraft.resources.Identifier;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) {}
