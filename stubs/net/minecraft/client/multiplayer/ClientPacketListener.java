// Stand-in for Minecraft's ClientPacketListener (Mojang names).
package net.minecraft.client.multiplayer;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
}
