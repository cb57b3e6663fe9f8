// Stand-in for Minecraft's TagKey (Mojang names).
package net.minecraft.tags;

public final class TagKey {
}
