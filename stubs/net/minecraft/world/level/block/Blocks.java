// Stand-in for Minecraft's Blocks (Mojang names): the blocks the mod and its tests use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(0.0F, false);
    public static final Block STONE = new Block(6.0F, true);
    public static final Block OBSIDIAN = new Block(1200.0F, true);
    public static final Block BEDROCK = new Block(3600000.0F, true);
    public static final Block GLOWSTONE = new Block(0.3F, true);
    public static final Block WATER = new Block(100.0F, false);
    public static final Block FIRE = new Block(0.0F, false);
    public static final RespawnAnchorBlock RESPAWN_ANCHOR = new RespawnAnchorBlock();
}
