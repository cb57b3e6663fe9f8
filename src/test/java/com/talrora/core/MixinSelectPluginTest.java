/*
 * Checks which mixins the plugin selects for each bucket's crystal and anchor hook packages under
 * a given game version. It sets fabric.gameVersion, loads a fresh plugin per package and reads
 * getMixins, where null means the package is skipped. It also checks the log lines for an unknown
 * package and for the two entrypoints.
 */
package com.talrora.core;

import static com.talrora.TestHost.log;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrora.AnchorMod;
import com.talrora.CrystalMod;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class MixinSelectPluginTest {
    @AfterEach
    void noMinecraft() {
        // Clearing the property keeps a version from leaking into later tests, which the
        // missing-version case relies on.
        System.clearProperty("fabric.gameVersion");
    }

    /** What getMixins gives each hook package, as Fabric asks the plugin of its Mixin config. */
    static List<String> selected(String mixinPackage) {
        MixinSelectPlugin plugin = new MixinSelectPlugin();
        // onLoad must run before getMixins, since the package passed there picks the bucket.
        plugin.onLoad(mixinPackage);
        return plugin.getMixins();
    }

    static void runningMinecraft(String version) {
        System.setProperty("fabric.gameVersion", version);
    }

    @ParameterizedTest
    @CsvSource({"1.20, b1", "1.20.2, b2", "1.20.5, b3", "1.21, b4", "1.21.5, b5", "1.21.10, b5", "26, b6"})
    void aVersionGetsItsBucketsMixinsForItsTwoPackagesAndNoneElsewhere(String version, String bucket) throws Exception {
        runningMinecraft(version);
        for (int n = 1; n <= 6; n++) {
            for (String variant : List.of("crystal", "anchor")) {
                String mixinPackage = "com.talrora.b" + n + "." + variant + ".hook";
                List<String> mixins = selected(mixinPackage);
                if (!bucket.equals("b" + n)) {
                    assertNull(mixins, mixinPackage);
                    continue;
                }
                // Crystal packages select 5 mixins; anchor packages select 4 in b1 and b2 and 5
                // from b3 on.
                assertEquals(variant.equals("crystal") ? 5 : n <= 2 ? 4 : 5, mixins.size());
                for (String mixin : mixins) {
                    // Loading each selected name proves it is a class in that package, not just a
                    // string.
                    Class.forName(mixinPackage + "." + mixin);
                }
            }
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"1.19.4", "24w14a", ""})
    void unsupportedUnparsableOrMissingMinecraftSelectsNothing(String version) {
        // The empty case sets no property, so the plugin sees no game version at all.
        if (!version.isEmpty()) {
            runningMinecraft(version);
        }
        for (int n = 1; n <= 6; n++) {
            assertNull(selected("com.talrora.b" + n + ".crystal.hook"));
            assertNull(selected("com.talrora.b" + n + ".anchor.hook"));
        }
    }

    @Test
    void unregisteredPackageSelectsNothing() throws Exception {
        runningMinecraft("1.21.4");
        // A package outside the registered crystal and anchor packages gives null and logs a
        // warning naming it.
        assertTrue(log(() -> assertNull(selected("com.talrora.b4.other.hook"))).contains("No bucket registered for mixin package com.talrora.b4.other.hook"));
    }

    @Test
    void entrypointsLogTheBucketOrThatTalroRaIsInert() throws Exception {
        runningMinecraft("1.21.4");
        assertTrue(log(() -> new CrystalMod().onInitializeClient()).contains("talrora-crystal initialized — Minecraft 1.21.4 → bucket b4"));

        runningMinecraft("1.19.4");
        assertTrue(log(() -> new AnchorMod().onInitializeClient())
                .contains("talrora-anchor initialized — Minecraft 1.19.4 is not supported by this build — TalroRa is inert on this version"));
    }
}
