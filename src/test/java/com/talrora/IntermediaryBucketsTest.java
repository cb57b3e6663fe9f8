package com.talrora;

import static com.talrora.TestHost.config;
import static com.talrora.TestHost.hook;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrora.TestHost.CallArgs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_1937.PlayedSound;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2626;
import net.minecraft.class_2658;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3610;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_8711;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The jobs of buckets b1-b5 (intermediary names), run through their hooks against the Minecraft
 * stand-in, in multiplayer unless said.
 */
class IntermediaryBucketsTest {
    @Retention(RetentionPolicy.RUNTIME)
    @ParameterizedTest(name = "{0}")
    @ValueSource(strings = {"b1", "b2", "b3", "b4", "b5"})
    @interface EachBucket {
    }

    static final class_2338 BASE = new class_2338(0, 64, 0);
    static final class_243 CRYSTAL_POS = new class_243(0.5, 65, 0.5);

    final class_310 client = class_310.method_1551();
    class_638 world;

    @BeforeEach
    void setUp() throws Exception {
        TestHost.reset();
        client.field_1687 = world = new class_638();
        client.field_1724 = new class_746(world);
        client.field_1761 = new class_636();
        client.field_1705 = new class_329();
        client.integratedServerRunning = false;
    }

    void set(class_2338 pos, class_2248 block) {
        world.method_8501(pos, block.method_9564());
    }

    boolean isAir(int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).method_26215();
    }

    List<String> chat() {
        return client.field_1705.method_1743().messages.stream().map(m -> m.getString()).toList();
    }

    /** The volume the server's explosion sound at pos is played with, once the hook has run. */
    float serverExplosionSound(String b, String mixin, String method, class_243 pos) throws Exception {
        CallArgs args = new CallArgs(pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15152, class_3419.field_15245, 4.0F, 1.0F, false);
        hook(b + mixin, method, args);
        return args.get(5);
    }

    static class_2658 payload(String namespace) {
        return new class_2658(new class_8711(new class_2960(namespace, "disable")));
    }

    @Nested
    class Crystal {
        void useCrystal(String b, class_2338 on) throws Exception {
            hook(b + ".crystal.hook.EndCrystalItemMixin", "onUse", new class_1838(world, on, null));
        }

        /** The server's crystal arrives: spawn hook, then the world's add hook; true if it is added. */
        boolean serverCrystal(String b, class_1511 crystal) throws Exception {
            hook(b + ".crystal.hook.ClientPlayNetworkHandlerMixin", "onEntitySpawn",
                    b.equals("b1") ? new CallArgs(crystal.method_5628(), crystal) : new CallArgs(crystal));
            CallbackInfo ci = new CallbackInfo("addEntity", true);
            hook(b + ".crystal.hook.ClientWorldMixin", "addEntity", crystal, ci);
            if (!ci.isCancelled()) {
                world.method_53875(crystal);
            }
            return !ci.isCancelled();
        }

        void attack(String b, class_1297 target) throws Exception {
            hook(b + ".crystal.hook.ClientPlayerInteractionManagerMixin", "onCrystalBreak", client.field_1724, target);
        }

        float serverSound(String b, class_243 pos) throws Exception {
            return serverExplosionSound(b, ".crystal.hook.ClientPlayNetworkHandlerMixin", "playExplosionSound", pos);
        }

        @EachBucket
        void itemUseShowsOneClientCrystalOnTopOfTheBlock(String b) throws Exception {
            useCrystal(b, BASE);
            useCrystal(b, BASE);

            assertEquals(1, world.entities().size());
            class_1297 crystal = world.entities().get(0);
            assertEquals("com.talrora." + b + ".crystal.ClientCrystalEntity", crystal.getClass().getName());
            assertEquals(CRYSTAL_POS, crystal.method_19538());

            // The integrated server's own run of the item use, on its world, shows nothing.
            hook(b + ".crystal.hook.EndCrystalItemMixin", "onUse", new class_1838(new class_1937() { }, new class_2338(5, 64, 5), null));
            assertEquals(1, world.entities().size());

            config("{\"crystal\": {\"enabled\": false}}");
            useCrystal(b, new class_2338(5, 64, 5));
            assertEquals(1, world.entities().size());
        }

        @EachBucket
        void serverCrystalReplacesClientCrystalKeepingItsAge(String b) throws Exception {
            useCrystal(b, BASE);
            class_1511 clientCrystal = (class_1511) world.entities().get(0);
            clientCrystal.field_7034 = 17;

            class_1511 serverCrystal = new class_1511(world, 0.5, 65, 0.5);
            assertTrue(serverCrystal(b, serverCrystal));

            assertEquals(17, serverCrystal.field_7034);
            assertTrue(clientCrystal.method_31481());
            assertEquals(List.of(serverCrystal), world.entities());
        }

        @EachBucket
        void unconfirmedClientCrystalIsGoneAfterItsLife(String b) throws Exception {
            useCrystal(b, BASE);
            class_1297 crystal = world.entities().get(0);
            Thread.sleep(500);
            assertFalse(crystal.method_31481());

            for (int waited = 0; waited < 3000 && !crystal.method_31481(); waited += 50) {
                Thread.sleep(50);
            }
            assertTrue(crystal.method_31481());
            assertTrue(world.entities().isEmpty());
        }

        @EachBucket
        void attackedServerCrystalExplodesOnceAndItsServerSoundIsSilenced(String b) throws Exception {
            class_1511 crystal = new class_1511(world, 0.5, 65, 0.5);
            world.method_53875(crystal);

            attack(b, crystal);
            attack(b, crystal);

            assertTrue(world.entities().isEmpty());
            assertEquals(1, world.playedSounds.size());
            assertEquals(class_3417.field_15152, world.playedSounds.get(0).sound());
            assertEquals(4.0F, serverSound(b, new class_243(8.5, 65, 0.5)));
            assertEquals(0.0F, serverSound(b, CRYSTAL_POS));
            assertEquals(4.0F, serverSound(b, CRYSTAL_POS));
        }

        @EachBucket
        void clientSideExplosionDestroysNearbyBlocksInsteadOfOnlyPlayingTheSound(String b) throws Exception {
            config("{\"crystal\": {\"enabled\": true, \"clientSideExplosion\": true}}");
            set(BASE, class_2246.field_10540);
            set(new class_2338(1, 65, 0), class_2246.field_10340);
            class_1511 crystal = new class_1511(world, 0.5, 65, 0.5);
            world.method_53875(crystal);

            attack(b, crystal);

            assertTrue(isAir(1, 65, 0));
            assertFalse(isAir(0, 64, 0));
            assertEquals(1, world.playedSounds.size());
        }

        @EachBucket
        void crystalBrokenBeforeTheServersArrivesGetsTheServersAttackedAndHidden(String b) throws Exception {
            useCrystal(b, BASE);
            attack(b, world.entities().get(0));
            assertTrue(world.entities().isEmpty());

            class_1511 serverCrystal = new class_1511(world, 0.5, 65, 0.5);
            assertFalse(serverCrystal(b, serverCrystal));

            assertEquals(List.of(serverCrystal), client.field_1761.attacked);
            assertTrue(world.entities().isEmpty());
        }

        @EachBucket
        void clientCrystalIsRemovedWhenTheServerTakesItsObsidianAway(String b) throws Exception {
            set(BASE, class_2246.field_10540);
            useCrystal(b, BASE);
            for (class_2248 block : List.of(class_2246.field_10540, class_2246.field_9987, class_2246.field_10124)) {
                hook(b + ".crystal.hook.ClientWorldMixin", "handleBlockUpdate", BASE, block.method_9564());
                assertEquals(block == class_2246.field_10124, world.entities().isEmpty());
            }
        }

        @EachBucket
        void disconnectClearsClientCrystalsAndExplodedPositions(String b) throws Exception {
            useCrystal(b, BASE);
            class_1511 crystal = new class_1511(world, 8.5, 65, 0.5);
            attack(b, crystal);

            hook(b + ".crystal.hook.ClientWorldMixin", "onDisconnect");

            assertEquals(4.0F, serverSound(b, new class_243(8.5, 65, 0.5)));
            useCrystal(b, BASE);
            assertEquals(2, world.entities().size());
        }

        @EachBucket
        void serverOptOutTurnsCrystalsOffUntilDisconnect(String b) throws Exception {
            hook(b + ".crystal.hook.CommonNetworkHandlerMixin", "talrora$onCustomPayload", payload("talrora-crystal"));
            useCrystal(b, BASE);
            assertTrue(world.entities().isEmpty());

            hook(b + ".crystal.hook.CommonNetworkHandlerMixin", "talrora$onDisconnect");
            useCrystal(b, BASE);
            assertEquals(1, world.entities().size());
        }
    }

    @Nested
    class Anchor {
        final class_2338 above = BASE.method_10084();
        final class_2338 below = BASE.method_10074();

        class_2680 anchor(int charge) {
            return class_2246.field_23152.method_9564().method_11657(class_4969.field_23153, charge);
        }

        void useAnchor(String b) throws Exception {
            hook(b + ".anchor.hook.AbstractBlockMixin", "talrora$onUse", new class_3965(BASE.method_46558(), class_2350.field_11036, BASE, false));
        }

        /** A charged anchor on stone, used; true if the stone under it was blown up. */
        boolean explodes(String b, Consumer<class_638> around) throws Exception {
            setUp();
            world.method_8501(BASE, anchor(1));
            set(below, class_2246.field_10340);
            around.accept(world);
            useAnchor(b);
            assertTrue(isAir(0, 64, 0));
            return isAir(0, 63, 0);
        }

        float serverSound(String b, class_243 pos) throws Exception {
            return serverExplosionSound(b, ".anchor.hook.AnchorPlayNetworkHandlerMixin", "talrora$modifyExplosionSoundVolume", pos);
        }

        @EachBucket
        void chargedAnchorIsRemovedAndExplodesAtOnce(String b) throws Exception {
            world.method_8501(BASE, anchor(2));
            set(below, class_2246.field_10340);
            set(new class_2338(2, 64, 0), class_2246.field_10540);

            useAnchor(b);

            assertTrue(isAir(0, 64, 0));
            assertTrue(isAir(0, 63, 0));
            assertFalse(isAir(2, 64, 0));
            assertEquals(List.of(class_3417.field_15152), world.playedSounds.stream().map(PlayedSound::sound).toList());
        }

        @EachBucket
        void entityInsideOrWaterBesideOrAboveStopsTheClientExplosion(String b) throws Exception {
            assertTrue(explodes(b, w -> { }));
            assertFalse(explodes(b, w -> {
                class_746 inside = new class_746(w);
                inside.method_5814(0.5, 64, 0.5);
                w.method_53875(inside);
            }));
            // Still water beside: a source, or flowing water of level 2 or more with no water under it.
            class_2338 beside = BASE.method_10093(class_2350.field_11034);
            assertFalse(explodes(b, w -> w.setFluidState(beside, class_3610.water(8, true))));
            assertFalse(explodes(b, w -> w.setFluidState(beside, class_3610.water(3, false))));
            assertTrue(explodes(b, w -> w.setFluidState(beside, class_3610.water(1, false))));
            assertTrue(explodes(b, w -> {
                w.setFluidState(beside, class_3610.water(3, false));
                w.setFluidState(beside.method_10074(), class_3610.water(8, true));
            }));
            // Water of any level above.
            assertFalse(explodes(b, w -> w.setFluidState(above, class_3610.water(1, false))));
        }

        @EachBucket
        void withoutClientSideExplosionGlowstoneWithinTwoBlocksIsCleared(String b) throws Exception {
            config("{\"anchor\": {\"enabled\": true, \"clientSideExplosion\": false}}");
            world.method_8501(BASE, anchor(1));
            set(below, class_2246.field_10340);
            set(new class_2338(2, 66, -2), class_2246.field_10171);
            set(new class_2338(3, 64, 0), class_2246.field_10171);

            useAnchor(b);

            assertTrue(isAir(0, 64, 0));
            assertTrue(isAir(2, 66, -2));
            assertFalse(isAir(3, 64, 0));
            assertFalse(isAir(0, 63, 0));
            assertTrue(world.playedSounds.isEmpty());
        }

        @EachBucket
        void unchargedAnchorOtherBlocksAndSingleplayerAreLeftAlone(String b) throws Exception {
            world.method_8501(BASE, anchor(0));
            useAnchor(b);
            assertTrue(world.method_8320(BASE).method_27852(class_2246.field_23152));

            set(BASE, class_2246.field_10340);
            useAnchor(b);
            assertFalse(isAir(0, 64, 0));

            client.integratedServerRunning = true;
            world.method_8501(BASE, anchor(1));
            useAnchor(b);
            assertFalse(isAir(0, 64, 0));
        }

        @EachBucket
        void anchorUsedWhereAnchorsWorkSetsTheSpawnAndStays(String b) throws Exception {
            world.respawnAnchorWorks = true;
            world.method_8501(BASE, anchor(1));
            useAnchor(b);
            assertFalse(isAir(0, 64, 0));
        }

        @ValueSource(strings = {"b1", "b2"})
        @ParameterizedTest(name = "{0}")
        void glowstoneInEitherHandChargesAnAnchorThatIsNotFullInsteadOfRemovingIt(String b) throws Exception {
            class_746 player = client.field_1724;
            player.offHand = new class_1799(class_1802.field_8801);
            world.method_8501(BASE, anchor(3));
            useAnchor(b);
            assertFalse(isAir(0, 64, 0));

            player.offHand = player.mainHand;
            player.mainHand = new class_1799(class_1802.field_8801);
            useAnchor(b);
            assertFalse(isAir(0, 64, 0));

            world.method_8501(BASE, anchor(4));
            useAnchor(b);
            assertTrue(isAir(0, 64, 0));
        }

        @EachBucket
        void chargingPlaysTheChargeSoundAtTheBlockCentre(String b) throws Exception {
            hook(b + ".anchor.hook.AbstractBlockMixin", "talrora$onCharge", BASE);

            assertEquals(List.of(new PlayedSound(0.5, 64.5, 0.5, class_3417.field_23116, class_3419.field_15245, 1.0F, 1.0F)), world.playedSounds);
        }

        @EachBucket
        void serverExplosionSoundNearARemovedAnchorIsSilencedOnce(String b) throws Exception {
            world.method_8501(BASE, anchor(1));
            useAnchor(b);
            class_243 near = new class_243(0.5, 64.5, 1.0);

            assertEquals(4.0F, serverSound(b, new class_243(5.5, 64.5, 0.5)));
            assertEquals(0.0F, serverSound(b, near));
            hook(b + ".anchor.hook.AnchorPlayNetworkHandlerMixin", "talrora$onBlockUpdate", new class_2626(BASE, class_2246.field_10124.method_9564()));
            assertEquals(0.0F, serverSound(b, near));
            assertEquals(4.0F, serverSound(b, near));
        }

        @EachBucket
        void disconnectClearsAnchorStateAndServerOptOuts(String b) throws Exception {
            for (String disconnect : List.of(".crystal.hook.ClientWorldMixin onDisconnect", ".anchor.hook.CommonNetworkHandlerMixin talrora$onDisconnect")) {
                world.method_8501(BASE, anchor(1));
                useAnchor(b);
                hook(b + disconnect.split(" ")[0], disconnect.split(" ")[1]);
                assertEquals(4.0F, serverSound(b, BASE.method_46558()), disconnect);
            }

            hook(b + ".anchor.hook.CommonNetworkHandlerMixin", "talrora$onCustomPayload", payload("talrora"));
            hook(b + ".anchor.hook.CommonNetworkHandlerMixin", "talrora$onDisconnect");
            world.method_8501(BASE, anchor(1));
            useAnchor(b);
            assertTrue(isAir(0, 64, 0));
        }

        @EachBucket
        void anchorOptOutChannelsTurnTheAnchorOffAndOthersDoNot(String b) throws Exception {
            for (String namespace : List.of("other", "talrora-anchor", "talrora")) {
                hook(b + ".anchor.hook.CommonNetworkHandlerMixin", "talrora$onCustomPayload", payload(namespace));
                world.method_8501(BASE, anchor(1));
                useAnchor(b);
                assertEquals(namespace.equals("other"), isAir(0, 64, 0), namespace);
                hook(b + ".anchor.hook.CommonNetworkHandlerMixin", "talrora$onDisconnect");
            }
        }

        @EachBucket
        void placingARespawnAnchorIsLoggedWhenDebugIsOn(String b) throws Exception {
            hook(b + ".anchor.hook.AnchorItemMixin", "talrora$onPlace", new class_1750(BASE, new class_1799(class_1802.field_23141)));
            assertTrue(chat().isEmpty());

            config("{\"anchor\": {\"enabled\": true, \"debug\": true}}");
            hook(b + ".anchor.hook.AnchorItemMixin", "talrora$onPlace", new class_1750(BASE, new class_1799(class_1802.field_8281)));
            hook(b + ".anchor.hook.AnchorItemMixin", "talrora$onPlace", new class_1750(BASE, new class_1799(class_1802.field_23141)));

            assertEquals(1, chat().size());
            assertTrue(chat().get(0).matches("Anchor Logger \\(\\d+\\): Placed a block client side"), chat().get(0));
        }

        @EachBucket
        void debugMessagesGoToChatNumberedInOrder(String b) throws Exception {
            config("{\"anchor\": {\"enabled\": true, \"clientSideExplosion\": true, \"debug\": true}, \"crystal\": {\"enabled\": true, \"debug\": true}}");
            world.method_8501(BASE, anchor(1));
            useAnchor(b);
            hook(b + ".crystal.hook.EndCrystalItemMixin", "onUse", new class_1838(world, new class_2338(5, 64, 5), null));

            List<String> chat = chat();
            assertEquals(3, chat.size(), chat.toString());
            int first = Integer.parseInt(chat.get(0).replaceAll("\\D", ""));
            assertEquals("Anchor Logger (" + first + "): Removed anchor from world", chat.get(0));
            assertEquals("Anchor Logger (" + (first + 1) + "): Client explosion occurred", chat.get(1));
            assertTrue(chat.get(2).startsWith("Crystal Optimizer ("), chat.get(2));
        }

        @ValueSource(strings = {"b3", "b4", "b5"})
        @ParameterizedTest(name = "{0}")
        void crosshairKeepsTargetingARemovedAnchorUnlessABlockIsInFront(String b) throws Exception {
            String mixin = b + (b.equals("b5") ? ".anchor.hook.AnchorClientPlayerEntityMixin" : ".anchor.hook.AnchorGameRendererMixin");
            world.method_8501(BASE, anchor(1));
            set(below, class_2246.field_10340);
            useAnchor(b);
            class_746 player = client.field_1724;
            player.method_5814(0.5, 65.5, 0.5);

            for (float pitch : new float[] {90, -90}) {
                player.method_36457(pitch);
                CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("pick", true);
                hook(mixin, "talrora$reinteractThroughWipedAnchors", player, 4.5, 3.0, 1.0F, cir);
                if (pitch == 90) {
                    class_3965 hit = (class_3965) cir.getReturnValue();
                    assertEquals(BASE, hit.method_17777());
                    assertEquals(class_2350.field_11036, hit.method_17780());
                } else {
                    assertNull(cir.getReturnValue());
                }
            }

            set(new class_2338(0, 66, 0), class_2246.field_10340);
            player.method_5814(0.5, 67, 0.5);
            player.method_36457(90);
            CallbackInfoReturnable<Object> cir = new CallbackInfoReturnable<>("pick", true);
            hook(mixin, "talrora$reinteractThroughWipedAnchors", player, 4.5, 3.0, 1.0F, cir);
            assertNull(cir.getReturnValue());
        }
    }
}
