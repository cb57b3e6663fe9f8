/*
 * Static hooks that keep predicted crystals in step with the server. handleItemUse builds a client
 * crystal, stores it in BUFFER under the clicked block and schedules its expiry. A matching server
 * crystal, a changed base block or a hit removes it again. Breaking any crystal puts its position
 * in EXPLODED, which hides and re-attacks server crystals arriving there until the matching server
 * explosion sound, muted here, clears the entry. Each hook except handleDisconnect does nothing
 * while shouldOptimize is false.
 */
package com.talrora.b4.crystal;

import com.talrora.b4.shared.ClientExplosion;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1511;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

/**
 * Places and breaks end crystals on the client ahead of the server, then reconciles the
 * prediction with the server's crystals, block updates and explosion sounds.
 */
public class CrystalHandler {
    /**
     * Client crystals still awaiting the server, stored with the clicked block position so
     * handleBlockUpdates can reach them by that block.
     */
    private static final ClientCrystalBuffer BUFFER = ClientCrystalBuffer.createBuffer();
    /**
     * Builds client crystals, supplies the executor for their expiry and copies their age onto
     * server crystals.
     */
    private static final ClientCrystalFactory FACTORY = ClientCrystalFactory.createFactory();
    /**
     * Positions of crystals exploded here whose server explosion has not arrived yet.
     */
    private static final Set<class_243> EXPLODED = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final float CRYSTAL_EXPLOSION_POWER = 6.0F;
    /**
     * Lifetime of an unconfirmed client crystal before the task scheduled in handleItemUse takes
     * it out.
     */
    private static final long CLIENT_CRYSTAL_LIFE_MILLIS = 1000L;

    public static void handleItemUse(class_638 world, class_2338 clickedPos, double x, double y, double z) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        ClientCrystalEntity clientCrystal = FACTORY.create(world, clickedPos, x, y, z);
        // When BUFFER.add refuses the crystal, it is not added to the world and no expiry is
        // scheduled.
        if (!BUFFER.add(clientCrystal, clickedPos)) {
            return;
        }

        optimizer.logMessage("Placed client crystal at: " + clientCrystal.method_19538());
        world.method_53875(clientCrystal);

        // A crystal the server never confirms is removed on the client thread once its life is over.
        FACTORY.getExecutor().schedule(() -> class_310.method_1551().execute(() -> {
            // The expiry acts only when BUFFER.remove reports true, so a crystal already paired,
            // broken or dropped by a block update is not touched again.
            if (BUFFER.remove(clientCrystal)) {
                optimizer.logMessage("Client crystal expired at: " + clientCrystal.method_19538());
                clientCrystal.method_31472();
            }
        }), CLIENT_CRYSTAL_LIFE_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * Pairs an incoming server crystal with the first buffered client crystal at a matching
     * position; failing that, replays a hit the player already made there.
     */
    public static void handleIncomingServerEntity(class_1511 serverCrystal, class_638 world) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        class_243 pos = serverCrystal.method_19538();
        // This loop runs before the EXPLODED check because a broken client crystal has already
        // left BUFFER, so only unbroken predictions are found.
        for (ClientCrystalEntity clientCrystal : BUFFER.all()) {
            if (CrystalOptimizer.positionsMatch(clientCrystal.method_19538(), pos)) {
                optimizer.logMessage("Server crystal replaced client crystal at: " + pos);
                // The age is carried over so the crystal keeps spinning where it was.
                FACTORY.sync(clientCrystal.field_7034, serverCrystal);
                BUFFER.remove(clientCrystal);
                clientCrystal.method_31472();
                // Returning immediately handles one client crystal per server crystal and does not
                // keep iterating after BUFFER has changed.
                return;
            }
        }

        // The player broke the client crystal before this one arrived: the server gets that hit now.
        if (isExploded(pos)) {
            optimizer.logMessage("Attacking server crystal already exploded at: " + pos);
            class_310 client = class_310.method_1551();
            client.field_1761.method_2918(client.field_1724, serverCrystal);
        }
    }

    public static void handleClientWorldCrystalSpawns(class_1511 crystal, CallbackInfo ci) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize() || crystal instanceof ClientCrystalEntity) {
            return;
        }

        if (isExploded(crystal.method_19538())) {
            optimizer.logMessage("Hid server crystal already exploded at: " + crystal.method_19538());
            // Cancelling the callback keeps the server crystal out of the client world while its
            // position stays in EXPLODED.
            ci.cancel();
        }
    }

    public static void handleCrystalAttacks(class_1511 serverCrystal, class_638 world) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        // The crystal gets method_31472 before explode, so it goes even if explode skips a
        // position already recorded.
        serverCrystal.method_31472();
        explode(serverCrystal, world);
    }

    public static void handleClientCrystalAttacks(ClientCrystalEntity clientCrystal, class_638 world) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        // Leaving BUFFER first hides it from the expiry task and from pairing, so the server
        // crystal arriving later is handled as already broken.
        BUFFER.remove(clientCrystal);
        clientCrystal.method_31472();
        explode(clientCrystal, world);
    }

    /**
     * Explodes once per position: a position already exploded and not yet heard from the server is
     * skipped.
     */
    private static void explode(class_1511 crystal, class_638 world) {
        class_243 pos = crystal.method_19538();
        // Set.add returns false for an equal position already present, so further hits there make
        // no second explosion or sound until handleServerExplosionSound clears it.
        if (!EXPLODED.add(pos)) {
            return;
        }

        CrystalOptimizer.get().logMessage("Exploded crystal at: " + pos);
        if (CrystalOptimizer.shouldExplodeClientSide()) {
            // The client explosion plays the explosion sound itself.
            new ClientExplosion(world, pos, CRYSTAL_EXPLOSION_POWER, false, crystal.method_24515(), false).explode();
        } else {
            CrystalOptimizer.playExplosionSound(world, pos);
        }
    }

    private static boolean isExploded(class_243 pos) {
        return EXPLODED.stream().anyMatch(exploded -> CrystalOptimizer.positionsMatch(exploded, pos));
    }

    public static void handleServerExplosionSound(class_243 pos, Args playSoundArgs) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        // removeIf removes all matching entries and reports whether any existed: a crystal broken
        // at (10.5, 64.0, 3.5) has its first server sound muted, which clears the entry, so a
        // later sound there plays unchanged.
        if (EXPLODED.removeIf(exploded -> CrystalOptimizer.positionsMatch(exploded, pos))) {
            optimizer.logMessage("Silencing server explosion already played at: " + pos);
            // argument 5 is the sound volume
            playSoundArgs.set(5, 0.0F);
        }
    }

    public static void handleBlockUpdates(class_2338 pos, class_2680 state) {
        CrystalOptimizer optimizer = CrystalOptimizer.get();
        if (!optimizer.shouldOptimize()) {
            return;
        }

        ClientCrystalEntity clientCrystal = BUFFER.get(pos);
        // Any new state other than the two class_2246 fields checked means the base is gone;
        // either of those two keeps the crystal.
        if (clientCrystal != null && !state.method_27852(class_2246.field_10540) && !state.method_27852(class_2246.field_9987)) {
            optimizer.logMessage("Removed client crystal whose base is gone at: " + pos);
            BUFFER.remove(clientCrystal);
            clientCrystal.method_31472();
        }
    }

    /**
     * Runs without the shouldOptimize check, so disconnecting empties both collections even with
     * the optimizer off.
     */
    public static void handleDisconnect() {
        BUFFER.clear();
        EXPLODED.clear();
    }
}
