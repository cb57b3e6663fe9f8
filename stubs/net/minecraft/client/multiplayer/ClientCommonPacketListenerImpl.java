// Stand-in for Minecraft's ClientCommonPacketListenerImpl (Mojang names).
package net.minecraft.client.multiplayer;

public class ClientCommonPacketListenerImpl {
}
