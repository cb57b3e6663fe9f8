// Stand-in for Minecraft's ClientboundExplodePacket (Mojang names).
package net.minecraft.network.protocol.game;

public class ClientboundExplodePacket {
}
