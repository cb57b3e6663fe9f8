// Stand-in for Minecraft's InteractionResult (Mojang names).
package net.minecraft.world;

public class InteractionResult {
}
