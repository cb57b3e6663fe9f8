package com.talrora.b6.crystal;

import com.talrora.b6.shared.ClientExplosion;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Places and breaks end crystals on the client ahead of the server, then reconciles the
 * prediction with the server's crystals, block updates and explosion sounds.
 */
public class CrystalHandler {
    private static final ClientCrystalBuffer BUFFER = ClientCrystalBuffer.createBuffer();
    private static final ClientCrystalFactory FACTORY = ClientCrystalFactory.createFactory();
    /**
     * Positions of crystals exploded here whose server explosion has not arrived yet.
     */
    private static final Set<Vec3> EXPLODED = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final float CRYSTAL_EXPLOSION_POWER = 6.0F;
    private static final long CLIENT_CRYSTAL_LIFE_MILLIS = 1000L;

    public static void handleItemUse(ClientLevel world, BlockPos clickedPos, double x, double y, double z) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        ClientCrystalEntity clientCrystal = FACTORY.create(world, clickedPos, x, y, z);
        if (!BUFFER.add(clientCrystal, clickedPos)) {
            return;
        }

        optimizer.logMessage("Placed client crystal at: " + clientCrystal.position());
        world.addEntity(clientCrystal);

        // A crystal the server never confirms is removed on the client thread once its life is over.
        FACTORY.getExecutor().schedule(() -> Minecraft.getInstance().execute(() -> {
            if (BUFFER.remove(clientCrystal)) {
                optimizer.logMessage("Client crystal expired at: " + clientCrystal.position());
                clientCrystal.discard();
            }
        }), CLIENT_CRYSTAL_LIFE_MILLIS, TimeUnit.MILLISECONDS);
    }

    public static void handleIncomingServerEntity(EndCrystal serverCrystal, ClientLevel world) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        Vec3 pos = serverCrystal.position();
        for (ClientCrystalEntity clientCrystal : BUFFER.all()) {
            if (CrystalOptimizer.positionsMatch(clientCrystal.position(), pos)) {
                optimizer.logMessage("Server crystal replaced client crystal at: " + pos);
                // The age is carried over so the crystal keeps spinning where it was.
                FACTORY.sync(clientCrystal.time, serverCrystal);
                BUFFER.remove(clientCrystal);
                clientCrystal.discard();
                return;
            }
        }

        // The player broke the client crystal before this one arrived: the server gets that hit now.
        if (isExploded(pos)) {
            optimizer.logMessage("Attacking server crystal already exploded at: " + pos);
            Minecraft client = Minecraft.getInstance();
            client.gameMode.attack(client.player, serverCrystal);
        }
    }

    public static void handleClientWorldCrystalSpawns(EndCrystal crystal, CallbackInfo ci) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize() || crystal instanceof ClientCrystalEntity) {
            return;
        }

        if (isExploded(crystal.position())) {
            optimizer.logMessage("Hid server crystal already exploded at: " + crystal.position());
            ci.cancel();
        }
    }

    public static void handleCrystalAttacks(EndCrystal serverCrystal, ClientLevel world) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        serverCrystal.discard();
        explode(serverCrystal, world);
    }

    public static void handleClientCrystalAttacks(ClientCrystalEntity clientCrystal, ClientLevel world) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        BUFFER.remove(clientCrystal);
        clientCrystal.discard();
        explode(clientCrystal, world);
    }

    /**
     * Explodes once per position: a position already exploded and not yet heard from the server is
     * skipped.
     */
    private static void explode(EndCrystal crystal, ClientLevel world) {
        Vec3 pos = crystal.position();
        if (!EXPLODED.add(pos)) {
            return;
        }

        CrystalOptimizer.get().logMessage("Exploded crystal at: " + pos);
        if (CrystalOptimizer.shouldExplodeClientSide()) {
            // The client explosion plays the explosion sound itself.
            new ClientExplosion(world, pos, CRYSTAL_EXPLOSION_POWER, false, crystal.blockPosition(), false).explode();
        } else {
            CrystalOptimizer.playExplosionSound(world, pos);
        }
    }

    private static boolean isExploded(Vec3 pos) {
        return EXPLODED.stream().anyMatch(exploded -> CrystalOptimizer.positionsMatch(exploded, pos));
    }

    public static void handleServerExplosionSound(Vec3 pos, Args playSoundArgs) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        if (EXPLODED.removeIf(exploded -> CrystalOptimizer.positionsMatch(exploded, pos))) {
            optimizer.logMessage("Silencing server explosion already played at: " + pos);
            // argument 5 is the sound volume
            playSoundArgs.set(5, 0.0F);
        }
    }

    public static void handleBlockUpdates(BlockPos pos, BlockState state) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        ClientCrystalEntity clientCrystal = BUFFER.get(pos);
        if (clientCrystal != null && !state.is(Blocks.OBSIDIAN) && !state.is(Blocks.BEDROCK)) {
            optimizer.logMessage("Removed client crystal whose base is gone at: " + pos);
            BUFFER.remove(clientCrystal);
            clientCrystal.discard();
        }
    }

    public static void handleDisconnect() {
        BUFFER.clear();
        EXPLODED.clear();
    }
}
