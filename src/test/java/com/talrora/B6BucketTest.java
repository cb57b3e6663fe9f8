package com.talrora;

import static com.talrora.TestHost.config;
import static com.talrora.TestHost.hook;
import static com.talrora.TestHost.log;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrora.TestHost.Action;
import com.talrora.TestHost.CallArgs;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.DiscardedPayload;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.Level.PlayedSound;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The jobs of bucket b6 (Mojang names), run through its hooks against the Minecraft stand-in, in
 * multiplayer unless said.
 */
class B6BucketTest {
    static final BlockPos BASE = new BlockPos(0, 64, 0);
    static final Vec3 CRYSTAL_POS = new Vec3(0.5, 65, 0.5);

    final Minecraft client = Minecraft.getInstance();
    ClientLevel world;

    @BeforeEach
    void setUp() throws Exception {
        TestHost.reset();
        client.level = world = new ClientLevel();
        client.player = new LocalPlayer(world);
        client.gameMode = new MultiPlayerGameMode();
        client.integratedServerRunning = false;
    }

    void set(BlockPos pos, Block block) {
        world.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    boolean isAir(int x, int y, int z) {
        return world.getBlockState(new BlockPos(x, y, z)).isAir();
    }

    float serverExplosionSound(String mixin, String method, Vec3 pos) throws Exception {
        CallArgs args = new CallArgs(pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F, false);
        hook("b6" + mixin, method, args);
        return args.get(5);
    }

    static ClientboundCustomPayloadPacket payload(String namespace) {
        return new ClientboundCustomPayloadPacket(new DiscardedPayload(new Identifier(namespace, "disable")));
    }

    @Nested
    class Crystal {
        void useCrystal(BlockPos on) throws Exception {
            hook("b6.crystal.hook.EndCrystalItemMixin", "onUse", new UseOnContext(world, on, null));
        }

        boolean serverCrystal(EndCrystal crystal) throws Exception {
            hook("b6.crystal.hook.ClientPlayNetworkHandlerMixin", "onEntitySpawn", new CallArgs(crystal));
            CallbackInfo ci = new CallbackInfo("addEntity", true);
            hook("b6.crystal.hook.ClientWorldMixin", "addEntity", crystal, ci);
            if (!ci.isCancelled()) {
                world.addEntity(crystal);
            }
            return !ci.isCancelled();
        }

        void attack(Entity target) throws Exception {
            hook("b6.crystal.hook.ClientPlayerInteractionManagerMixin", "onCrystalBreak", client.player, target);
        }

        float serverSound(Vec3 pos) throws Exception {
            return serverExplosionSound(".crystal.hook.ClientPlayNetworkHandlerMixin", "playExplosionSound", pos);
        }

        @Test
        void itemUseShowsOneClientCrystalOnTopOfTheBlock() throws Exception {
            useCrystal(BASE);
            useCrystal(BASE);

            assertEquals(1, world.entities().size());
            Entity crystal = world.entities().get(0);
            assertEquals("com.talrora.b6.crystal.ClientCrystalEntity", crystal.getClass().getName());
            assertEquals(CRYSTAL_POS, crystal.position());

            // The integrated server's own run of the item use, on its level, shows nothing.
            hook("b6.crystal.hook.EndCrystalItemMixin", "onUse", new UseOnContext(new Level() { }, new BlockPos(5, 64, 5), null));
            assertEquals(1, world.entities().size());

            config("{\"crystal\": {\"enabled\": false}}");
            useCrystal(new BlockPos(5, 64, 5));
            assertEquals(1, world.entities().size());
        }

        @Test
        void serverCrystalReplacesClientCrystalKeepingItsAge() throws Exception {
            useCrystal(BASE);
            EndCrystal clientCrystal = (EndCrystal) world.entities().get(0);
            clientCrystal.time = 17;

            EndCrystal serverCrystal = new EndCrystal(world, 0.5, 65, 0.5);
            assertTrue(serverCrystal(serverCrystal));

            assertEquals(17, serverCrystal.time);
            assertTrue(clientCrystal.isRemoved());
            assertEquals(List.of(serverCrystal), world.entities());
        }

        @Test
        void unconfirmedClientCrystalIsGoneAfterItsLife() throws Exception {
            useCrystal(BASE);
            Entity crystal = world.entities().get(0);
            Thread.sleep(500);
            assertFalse(crystal.isRemoved());

            for (int waited = 0; waited < 3000 && !crystal.isRemoved(); waited += 50) {
                Thread.sleep(50);
            }
            assertTrue(crystal.isRemoved());
            assertTrue(world.entities().isEmpty());
        }

        @Test
        void attackedServerCrystalExplodesOnceAndItsServerSoundIsSilenced() throws Exception {
            EndCrystal crystal = new EndCrystal(world, 0.5, 65, 0.5);
            world.addEntity(crystal);

            attack(crystal);
            attack(crystal);

            assertTrue(world.entities().isEmpty());
            assertEquals(1, world.playedSounds.size());
            assertEquals(SoundEvents.GENERIC_EXPLODE.value(), world.playedSounds.get(0).sound());
            assertEquals(4.0F, serverSound(new Vec3(8.5, 65, 0.5)));
            assertEquals(0.0F, serverSound(CRYSTAL_POS));
            assertEquals(4.0F, serverSound(CRYSTAL_POS));
        }

        @Test
        void clientSideExplosionDestroysNearbyBlocksInsteadOfOnlyPlayingTheSound() throws Exception {
            config("{\"crystal\": {\"enabled\": true, \"clientSideExplosion\": true}}");
            set(BASE, Blocks.OBSIDIAN);
            set(new BlockPos(1, 65, 0), Blocks.STONE);
            EndCrystal crystal = new EndCrystal(world, 0.5, 65, 0.5);
            world.addEntity(crystal);

            attack(crystal);

            assertTrue(isAir(1, 65, 0));
            assertFalse(isAir(0, 64, 0));
            assertEquals(1, world.playedSounds.size());
        }

        @Test
        void crystalBrokenBeforeTheServersArrivesGetsTheServersAttackedAndHidden() throws Exception {
            useCrystal(BASE);
            attack(world.entities().get(0));
            assertTrue(world.entities().isEmpty());

            EndCrystal serverCrystal = new EndCrystal(world, 0.5, 65, 0.5);
            assertFalse(serverCrystal(serverCrystal));

            assertEquals(List.of(serverCrystal), client.gameMode.attacked);
            assertTrue(world.entities().isEmpty());
        }

        @Test
        void clientCrystalIsRemovedWhenTheServerTakesItsObsidianAway() throws Exception {
            set(BASE, Blocks.OBSIDIAN);
            useCrystal(BASE);
            for (Block block : List.of(Blocks.OBSIDIAN, Blocks.BEDROCK, Blocks.AIR)) {
                hook("b6.crystal.hook.ClientWorldMixin", "handleBlockUpdate", BASE, block.defaultBlockState());
                assertEquals(block == Blocks.AIR, world.entities().isEmpty());
            }
        }

        @Test
        void disconnectClearsClientCrystalsAndExplodedPositions() throws Exception {
            useCrystal(BASE);
            attack(new EndCrystal(world, 8.5, 65, 0.5));

            hook("b6.crystal.hook.ClientWorldMixin", "onDisconnect");

            assertEquals(4.0F, serverSound(new Vec3(8.5, 65, 0.5)));
            useCrystal(BASE);
            assertEquals(2, world.entities().size());
        }

        @Test
        void serverOptOutTurnsCrystalsOffUntilDisconnect() throws Exception {
            hook("b6.crystal.hook.CommonNetworkHandlerMixin", "talrora$onCustomPayload", payload("talrora-crystal"));
            useCrystal(BASE);
            assertTrue(world.entities().isEmpty());

            hook("b6.crystal.hook.CommonNetworkHandlerMixin", "talrora$onDisconnect");
            useCrystal(BASE);
            assertEquals(1, world.entities().size());
        }
    }

    @Nested
    class Anchor {
        final BlockPos above = BASE.above();
        final BlockPos below = BASE.below();

        BlockState anchor(int charge) {
            return Blocks.RESPAWN_ANCHOR.defaultBlockState().setValue(RespawnAnchorBlock.CHARGE, charge);
        }

        void useAnchor() throws Exception {
            hook("b6.anchor.hook.AbstractBlockMixin", "talrora$onUse", new BlockHitResult(BASE.getCenter(), Direction.UP, BASE, false));
        }

        boolean explodes(Consumer<ClientLevel> around) throws Exception {
            setUp();
            world.setBlockAndUpdate(BASE, anchor(1));
            set(below, Blocks.STONE);
            around.accept(world);
            useAnchor();
            assertTrue(isAir(0, 64, 0));
            return isAir(0, 63, 0);
        }

        float serverSound(Vec3 pos) throws Exception {
            return serverExplosionSound(".anchor.hook.AnchorPlayNetworkHandlerMixin", "talrora$modifyExplosionSoundVolume", pos);
        }

        @Test
        void chargedAnchorIsRemovedAndExplodesAtOnce() throws Exception {
            world.setBlockAndUpdate(BASE, anchor(2));
            set(below, Blocks.STONE);
            set(new BlockPos(2, 64, 0), Blocks.OBSIDIAN);
            // Reached by the game's 16x16x16 ray grid, missed by a coarser one.
            set(new BlockPos(-2, 64, 3), Blocks.STONE);

            useAnchor();

            assertTrue(isAir(0, 64, 0));
            assertTrue(isAir(0, 63, 0));
            assertTrue(isAir(-2, 64, 3));
            assertFalse(isAir(2, 64, 0));
            assertEquals(List.of(SoundEvents.GENERIC_EXPLODE.value()), world.playedSounds.stream().map(PlayedSound::sound).toList());
        }

        @Test
        void entityInsideOrWaterBesideOrAboveStopsTheClientExplosion() throws Exception {
            assertTrue(explodes(w -> { }));
            assertFalse(explodes(w -> {
                LocalPlayer inside = new LocalPlayer(w);
                inside.setPos(0.5, 64, 0.5);
                w.addEntity(inside);
            }));
            BlockPos beside = BASE.relative(Direction.EAST);
            assertFalse(explodes(w -> w.setFluidState(beside, FluidState.water(8, true))));
            assertFalse(explodes(w -> w.setFluidState(beside, FluidState.water(3, false))));
            assertTrue(explodes(w -> w.setFluidState(beside, FluidState.water(1, false))));
            assertTrue(explodes(w -> {
                w.setFluidState(beside, FluidState.water(3, false));
                w.setFluidState(beside.below(), FluidState.water(8, true));
            }));
            assertFalse(explodes(w -> w.setFluidState(above, FluidState.water(1, false))));
        }

        @Test
        void withoutClientSideExplosionGlowstoneWithinTwoBlocksIsCleared() throws Exception {
            config("{\"anchor\": {\"enabled\": true, \"clientSideExplosion\": false}}");
            world.setBlockAndUpdate(BASE, anchor(1));
            set(below, Blocks.STONE);
            set(new BlockPos(2, 66, -2), Blocks.GLOWSTONE);
            set(new BlockPos(3, 64, 0), Blocks.GLOWSTONE);

            useAnchor();

            assertTrue(isAir(0, 64, 0));
            assertTrue(isAir(2, 66, -2));
            assertFalse(isAir(3, 64, 0));
            assertFalse(isAir(0, 63, 0));
            assertTrue(world.playedSounds.isEmpty());
        }

        @Test
        void unchargedAnchorOtherBlocksAndSingleplayerAreLeftAlone() throws Exception {
            world.setBlockAndUpdate(BASE, anchor(0));
            useAnchor();
            assertTrue(world.getBlockState(BASE).is(Blocks.RESPAWN_ANCHOR));

            set(BASE, Blocks.STONE);
            useAnchor();
            assertFalse(isAir(0, 64, 0));

            client.integratedServerRunning = true;
            world.setBlockAndUpdate(BASE, anchor(1));
            useAnchor();
            assertFalse(isAir(0, 64, 0));
        }

        @Test
        void anchorUsedWhereAnchorsWorkSetsTheSpawnAndStays() throws Exception {
            world.respawnAnchorWorks = true;
            world.setBlockAndUpdate(BASE, anchor(1));
            useAnchor();
            assertFalse(isAir(0, 64, 0));
        }

        @Test
        void chargingPlaysTheChargeSoundAtTheBlockCentre() throws Exception {
            hook("b6.anchor.hook.AbstractBlockMixin", "talrora$onCharge", BASE);

            assertEquals(List.of(new PlayedSound(0.5, 64.5, 0.5, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS, 1.0F, 1.0F)), world.playedSounds);
        }

        @Test
        void serverExplosionSoundNearARemovedAnchorIsSilencedOnce() throws Exception {
            world.setBlockAndUpdate(BASE, anchor(1));
            useAnchor();
            Vec3 near = new Vec3(0.5, 64.5, 1.0);

            assertEquals(4.0F, serverSound(new Vec3(5.5, 64.5, 0.5)));
            assertEquals(0.0F, serverSound(near));
            hook("b6.anchor.hook.AnchorPlayNetworkHandlerMixin", "talrora$onBlockUpdate", new ClientboundBlockUpdatePacket(BASE, Blocks.AIR.defaultBlockState()));
            assertEquals(0.0F, serverSound(near));
            assertEquals(4.0F, serverSound(near));
        }

        @Test
        void disconnectClearsAnchorStateAndServerOptOuts() throws Exception {
            for (String disconnect : List.of(".crystal.hook.ClientWorldMixin onDisconnect", ".anchor.hook.CommonNetworkHandlerMixin talrora$onDisconnect")) {
                world.setBlockAndUpdate(BASE, anchor(1));
                useAnchor();
                hook("b6" + disconnect.split(" ")[0], disconnect.split(" ")[1]);
                assertEquals(4.0F, serverSound(BASE.getCenter()), disconnect);
            }

            hook("b6.anchor.hook.CommonNetworkHandlerMixin", "talrora$onCustomPayload", payload("talrora"));
            hook("b6.anchor.hook.CommonNetworkHandlerMixin", "talrora$onDisconnect");
            world.setBlockAndUpdate(BASE, anchor(1));
            useAnchor();
            assertTrue(isAir(0, 64, 0));
        }

        @Test
        void anchorOptOutChannelsTurnTheAnchorOffAndOthersDoNot() throws Exception {
            for (String namespace : List.of("other", "talrora-anchor", "talrora")) {
                hook("b6.anchor.hook.CommonNetworkHandlerMixin", "talrora$onCustomPayload", payload(namespace));
                world.setBlockAndUpdate(BASE, anchor(1));
                useAnchor();
                assertEquals(namespace.equals("other"), isAir(0, 64, 0), namespace);
                hook("b6.anchor.hook.CommonNetworkHandlerMixin", "talrora$onDisconnect");
            }
        }

        @Test
        void placingARespawnAnchorIsLoggedWhenDebugIsOn() throws Exception {
            Action place = () -> hook("b6.anchor.hook.AnchorItemMixin", "talrora$onPlace", new BlockPlaceContext(BASE, new ItemStack(Items.RESPAWN_ANCHOR)));
            assertEquals("", log(place));

            config("{\"anchor\": {\"enabled\": true, \"debug\": true}}");
            assertEquals("", log(() -> hook("b6.anchor.hook.AnchorItemMixin", "talrora$onPlace", new BlockPlaceContext(BASE, new ItemStack(Items.OBSIDIAN)))));
            assertTrue(log(place).matches("(?s).*\\[TalroRa] Anchor Logger \\(\\d+\\): Placed a block client side\\R"), log(place));
        }

        @Test
        void debugMessagesAreLoggedNumberedInOrder() throws Exception {
            config("{\"anchor\": {\"enabled\": true, \"clientSideExplosion\": true, \"debug\": true}}");
            world.setBlockAndUpdate(BASE, anchor(1));

            String log = log(this::useAnchor);

            int first = Integer.parseInt(log.replaceAll("(?s).*Anchor Logger \\((\\d+)\\): Removed.*", "$1"));
            assertTrue(log.contains("Anchor Logger (" + first + "): Removed anchor from world"), log);
            assertTrue(log.contains("Anchor Logger (" + (first + 1) + "): Client explosion occurred"), log);
        }

        @Test
        void crosshairKeepsTargetingARemovedAnchorUnlessABlockIsInFront() throws Exception {
            world.setBlockAndUpdate(BASE, anchor(1));
            set(below, Blocks.STONE);
            useAnchor();
            LocalPlayer player = client.player;
            player.setPos(0.5, 65.5, 0.5);

            for (float pitch : new float[] {90, -90}) {
                player.setXRot(pitch);
                CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("pick", true);
                hook("b6.anchor.hook.AnchorClientPlayerEntityMixin", "talrora$reinteractThroughWipedAnchors", player, 4.5, 3.0, 1.0F, cir);
                if (pitch == 90) {
                    BlockHitResult hit = (BlockHitResult) cir.getReturnValue();
                    assertEquals(BASE, hit.getBlockPos());
                    assertEquals(Direction.UP, hit.getDirection());
                } else {
                    assertNull(cir.getReturnValue());
                }
            }

            set(new BlockPos(0, 66, 0), Blocks.STONE);
            player.setPos(0.5, 67, 0.5);
            player.setXRot(90);
            CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("pick", true);
            hook("b6.anchor.hook.AnchorClientPlayerEntityMixin", "talrora$reinteractThroughWipedAnchors", player, 4.5, 3.0, 1.0F, cir);
            assertNull(cir.getReturnValue());
        }
    }
}
