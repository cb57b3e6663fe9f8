// Stand-in for Minecraft's ExplosionS2CPacket (intermediary class_2664).
package net.minecraft;

public class class_2664 {
}
