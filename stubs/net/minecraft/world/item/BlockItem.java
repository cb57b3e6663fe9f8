// Stand-in for Minecraft's BlockItem (Mojang names).
package net.minecraft.world.item;

public class BlockItem {
}
