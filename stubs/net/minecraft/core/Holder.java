// Stand-in for Minecraft's Holder (Mojang names).
package net.minecraft.core;

public record Holder<T>(T value) {
}
