// Stand-in for Minecraft's ClientboundBlockUpdatePacket (Mojang names).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos getPos, BlockState getBlockState) {
}
