// Stand-in for Minecraft's TagKey (intermediary class_6862).
package net.minecraft;

public final class class_6862 {
}
