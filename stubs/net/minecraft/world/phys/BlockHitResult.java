// Stand-in for Minecraft's BlockHitResult (Mojang names).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction side;
    private final BlockPos blockPos;
    private final boolean missed;

    public BlockHitResult(Vec3 pos, Direction side, BlockPos blockPos, boolean insideBlock) {
        this(pos, side, blockPos, false, insideBlock);
    }

    /**
     * insideBlock is ignored and not kept in this stub, whereas Minecraft's BlockHitResult stores
     * it and returns it from isInside().
     */
    private BlockHitResult(Vec3 pos, Direction side, BlockPos blockPos, boolean missed, boolean insideBlock) {
        super(pos);
        this.side = side;
        this.blockPos = blockPos;
        this.missed = missed;
    }

    public static BlockHitResult miss(Vec3 pos, Direction side, BlockPos blockPos) {
        return new BlockHitResult(pos, side, blockPos, true, false);
    }

    @Override
    public Type getType() {
        return missed ? Type.MISS : Type.BLOCK;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public Direction getDirection() {
        return side;
    }
}
