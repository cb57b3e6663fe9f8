// Stand-in for Minecraft's DisconnectionDetails (Mojang names).
package net.minecraft.network;

public class DisconnectionDetails {
}
