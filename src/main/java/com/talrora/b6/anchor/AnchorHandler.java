/*
 * Predicts respawn anchor explosions on the client, so a charged anchor used where it cannot set
 * spawn disappears at once instead of after the server round trip. handleAnchorRemoval clears the
 * block, records its position in the shared static buffer, and then either simulates the explosion
 * or strips nearby glowstone. While a position stays recorded, handleReinteract keeps it
 * targetable. Once the server's block update for that position arrives, the position moves to
 * pending-sound, and handleServerExplosionSound mutes the matching server explosion. Every public
 * hook returns early unless AnchorOptimizer reports that optimization is on.
 */
package com.talrora.b6.anchor;

import com.talrora.b6.base.MemoryOptimizer;
import com.talrora.b6.shared.ClientExplosion;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

public class AnchorHandler implements MemoryOptimizer {
    /**
     * A single buffer for the whole client, shared by every static hook and cleared on disconnect
     * and on config disable.
     */
    private static final AnchorBuffer BUFFER = AnchorBuffer.createBuffer();
    /**
     * Used as a squared distance in both sound checks.
     */
    private static final double RADIUS = 2.0;
    private static final float ANCHOR_EXPLOSION_POWER = 5.0f;

    public static void init() {}

    public static void handleReinteract(Entity entity, double maxDistance, float tickDelta, CallbackInfoReturnable<HitResult> cir) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if (!anchor.shouldOptimize()) {
            return;
        }

        Vec3 eyePos = entity.getEyePosition(tickDelta);
        HitResult vanillaHit = entity.pick(maxDistance, tickDelta, false);
        // On a miss the ray runs the full reach. Otherwise it stops at the vanilla hit, so a
        // recorded position behind a nearer real block is not picked.
        double distanceSquared = vanillaHit.getType() == HitResult.Type.MISS
                ? maxDistance * maxDistance
                : eyePos.distanceToSqr(vanillaHit.getLocation());
        Vec3 lookDirection = entity.getViewVector(tickDelta);
        Vec3 rayEnd = eyePos.add(lookDirection.scale(Math.sqrt(distanceSquared)));

        // The first recorded position whose full block box the eye ray crosses wins, and the set's
        // iteration order decides between overlapping candidates.
        for (BlockPos interacted : BUFFER.getInteractedPositions()) {
            AABB box = new AABB(interacted);
            if (box.clip(eyePos, rayEnd).isPresent()) {
                Vec3 centre = Vec3.atCenterOf(interacted);
                Direction side = Direction.getApproximateNearest(
                        eyePos.x - centre.x,
                        eyePos.y - centre.y,
                        eyePos.z - centre.z
                );
                // Overriding the return value reports the cleared anchor as still present, with
                // the face that points most toward the eye, so a follow-up use targets the same
                // position.
                cir.setReturnValue(new BlockHitResult(centre, side, interacted, false));
                return;
            }
        }
    }

    public static void handleGlowstoneInteraction(BlockPos pos, ClientLevel world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if (!anchor.shouldOptimize()) {
            return;
        }

        anchor.playGlowstoneSound(world, pos);
    }

    public static void handleAnchorRemoval(BlockHitResult hit, ClientLevel world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if (!anchor.shouldOptimize()) {
            return;
        }

        BlockPos pos = hit.getBlockPos();
        BlockState state = world.getBlockState(pos);
        // Anchors with charge 0 don't explode when used, nor do anchors where they work (the use
        // sets the spawn point), so they are left for the server to handle.
        if (!state.hasProperty(RespawnAnchorBlock.CHARGE)) {
            return;
        }

        int charge = state.getValue(RespawnAnchorBlock.CHARGE);
        if (charge == 0 || RespawnAnchorBlock.canSetSpawn(world, pos)) {
            return;
        }

        anchor.logMessage("Removed anchor from world");
        world.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        // Recording the position is what lets handleReinteract, the server block update and the
        // explosion sound check all match this anchor later.
        BUFFER.addInteracted(pos);

        if (anchor.shouldExplodeClientSide()) {
            simulateClientExplosion(pos, world);
        } else {
            wipeAdjacentGlowstone(pos, world);
        }
    }

    private static void simulateClientExplosion(BlockPos pos, ClientLevel world) {
        AnchorOptimizer anchor = AnchorOptimizer.get();

        AABB anchorBox = new AABB(pos);
        // Any entity whose box overlaps the anchor block cancels the simulation. The block is
        // already air, but no damage is predicted.
        boolean entityInAnchor = !world.getEntities(null, anchorBox).isEmpty();
        if (entityInAnchor) {
            anchor.logMessage("Skipped client explosion (entity inside anchor): " + pos);
            return;
        }

        // Still water on any of the four horizontal sides, or any water directly above, marks the
        // explosion as shielded, and ClientExplosion receives that flag unchanged.
        boolean horizontalStillWater = Direction.Plane.HORIZONTAL.stream()
                .map(pos::relative)
                .anyMatch(neighbor -> hasStillWater(neighbor, world));
        boolean waterAbove = world.getFluidState(pos.above()).is(FluidTags.WATER);
        boolean waterShielded = horizontalStillWater || waterAbove;

        anchor.logMessage("Client explosion occurred");

        ClientExplosion explosion = new ClientExplosion(
                world,
                Vec3.atCenterOf(pos),
                ANCHOR_EXPLOSION_POWER,
                false,
                pos,
                waterShielded
        );

        Map<BlockPos, BlockState> destroyed = explosion.explode();
        // Destroyed blocks are kept per anchor so the buffer can later restore them through
        // revertClientExplosion.
        BUFFER.addClientExplosion(pos, destroyed);
    }

    // Clears glowstone within two blocks of the anchor in every direction
    private static void wipeAdjacentGlowstone(BlockPos pos, ClientLevel world) {
        // The 5×5×5 cube covers 125 positions and reuses one mutable cursor instead of allocating
        // a position per cell.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (world.getBlockState(cursor).is(Blocks.GLOWSTONE)) {
                        world.setBlockAndUpdate(cursor, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
    }

    public static void handleBlockUpdateFromServer(ClientboundBlockUpdatePacket packet) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if (!anchor.shouldOptimize()) {
            return;
        }

        BlockPos pos = packet.getPos();
        // Only positions this client cleared are handled: a confirmed position stops being
        // targetable and starts waiting for its explosion sound instead.
        if (BUFFER.isInteracted(pos)) {
            anchor.logMessage("Server confirmed removal at: " + pos);
            BUFFER.removeInteracted(pos);
            BUFFER.addPendingSound(pos);
        }
    }

    public static void handleServerExplosionSound(Vec3 explosionPos, Args playSoundArgs) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if (!anchor.shouldOptimize()) {
            return;
        }

        anchor.logMessage("Server explosion sound at: " + explosionPos);
        for (BlockPos interacted : BUFFER.getInteractedPositions()) {
            // distToCenterSqr measures to the block centre, so with RADIUS 2.0 an explosion
            // centred in the same block (0) or in a neighbouring block (1) is matched. The first
            // match zeroes argument index 5 of the intercepted sound call and stops.
            if (interacted.distToCenterSqr(explosionPos) <= RADIUS) {
                anchor.logMessage("Silencing duplicate explosion near interacted: " + interacted);
                playSoundArgs.set(5, 0.0f);
                return;
            }
        }

        // containing floors each coordinate, so a sound at 10.5, 64.5, -3.2 maps to block 10, 64,
        // -4.
        BlockPos source = BlockPos.containing(explosionPos);
        if (BUFFER.hasPendingSoundNear(source, RADIUS)) {
            anchor.logMessage("Silencing duplicate explosion near pending: " + explosionPos);
            playSoundArgs.set(5, 0.0f);
            // The first match drops every pending position, not just the nearby one.
            BUFFER.clearPendingSounds();
        }
    }

    public static void handleBlockPlacement(BlockPlaceContext ctx) {
        AnchorOptimizer anchor = AnchorOptimizer.get();
        if (!anchor.shouldOptimize()) {
            return;
        }

        if (ctx.getItemInHand().is(Items.RESPAWN_ANCHOR)) {
            anchor.logMessage("Placed a block client side");
        }
    }

    private static boolean hasStillWater(BlockPos pos, Level world) {
        FluidState fluid = world.getFluidState(pos);
        if (!fluid.is(FluidTags.WATER)) {
            return false;
        }

        if (fluid.isSource()) {
            return true;
        }

        // Flowing water below level 2 never counts. Level 2 or more counts only when the block
        // below is not water, so water falling down a column is not treated as still.
        if (fluid.getAmount() < 2.0F) {
            return false;
        }

        return !world.getFluidState(pos.below()).is(FluidTags.WATER);
    }

    public static boolean isInteracted(BlockPos pos) {
        return BUFFER.isInteracted(pos);
    }

    public static void clearInteracted(BlockPos pos) {
        BUFFER.removeInteracted(pos);
    }

    public static void onWorldDisconnect() {
        BUFFER.clearAll();
    }

    @Override
    public void onConfigDisable() {
        // Uses the same reset as disconnect, so no recorded positions survive while the feature is
        // off.
        BUFFER.clearAll();
    }
}
