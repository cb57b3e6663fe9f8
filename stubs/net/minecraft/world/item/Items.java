// Stand-in for Minecraft's Items (Mojang names).
package net.minecraft.world.item;

public class Items {
    public static final Item RESPAWN_ANCHOR = new Item();
    public static final Item OBSIDIAN = new Item();
}
