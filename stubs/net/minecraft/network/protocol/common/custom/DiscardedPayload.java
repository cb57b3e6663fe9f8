// Stand-in for Minecraft's DiscardedPayload (Mojang names): a payload on a channel
// the client has no codec for.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

public record DiscardedPayload(Identifier id) implements CustomPacketPayload {
}
