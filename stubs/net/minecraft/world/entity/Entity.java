// Stand-in for Minecraft's Entity (Mojang names): id, position, size, look angles,
// the removed flag, and a pick along the look ray against the world's non-air blocks.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    protected final Level world;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private Vec3 pos = new Vec3(0, 0, 0);
    private float yaw;
    private float pitch;
    private boolean removed;

    protected Entity(Level world, float width, float height, float eyeHeight) {
        this.world = world;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public int getId() {
        return id;
    }

    public Vec3 position() {
        return pos;
    }

    public void setPos(double x, double y, double z) {
        pos = new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(pos);
    }

    public AABB getBoundingBox() {
        double r = width / 2.0;
        return new AABB(pos.x - r, pos.y, pos.z - r,
                pos.x + r, pos.y + height, pos.z + r);
    }

    /** Discards the entity: it is marked removed and leaves its world. */
    public void discard() {
        removed = true;
        world.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setYRot(float yaw) {
        this.yaw = yaw;
    }

    public void setXRot(float pitch) {
        this.pitch = pitch;
    }

    /**
     * tickDelta is ignored here and in getViewVector, while the game interpolates between the last
     * and the current tick.
     */
    public Vec3 getEyePosition(float tickDelta) {
        return pos.add(new Vec3(0, eyeHeight, 0));
    }

    /** Unit look vector from yaw and pitch in degrees; pitch 90 looks straight down. */
    public Vec3 getViewVector(float tickDelta) {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    /**
     * Every non-air block counts as a full cube, and fluids are never hit whatever includeFluids
     * says, while the game clips against collision shapes and, when asked, fluid shapes.
     */
    public HitResult pick(double maxDistance, float tickDelta, boolean includeFluids) {
        Vec3 eye = getEyePosition(tickDelta);
        Vec3 end = eye.add(getViewVector(tickDelta).scale(maxDistance));
        // A miss always faces UP here, while the game takes the side from the ray's direction.
        BlockHitResult nearest = BlockHitResult.miss(end, Direction.UP, BlockPos.containing(end));
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<BlockPos, BlockState> block : world.blocks().entrySet()) {
            if (block.getValue().isAir()) {
                continue;
            }
            BlockPos blockPos = block.getKey();
            var entry = new AABB(blockPos).clip(eye, end);
            if (entry.isPresent() && eye.distanceToSqr(entry.get()) < nearestDistance) {
                Vec3 hit = entry.get();
                nearestDistance = eye.distanceToSqr(hit);
                Vec3 centre = blockPos.getCenter();
                Direction side = Direction.getApproximateNearest(hit.x - centre.x,
                        hit.y - centre.y, hit.z - centre.z);
                nearest = new BlockHitResult(hit, side, blockPos, false);
            }
        }
        return nearest;
    }
}
