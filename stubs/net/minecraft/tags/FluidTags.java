// Stand-in for Minecraft's FluidTags (Mojang names).
package net.minecraft.tags;

public class FluidTags {
    public static final TagKey WATER = new TagKey();
}
