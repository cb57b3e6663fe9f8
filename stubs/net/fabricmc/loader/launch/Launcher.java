// Stand-in for Fabric Loader's start of a client: plays the loader's part and no more. With a
// Minecraft version as its argument (none: no Minecraft, TalroRa is inert), it reads
// fabric.mod.json, runs each Mixin config's plugin (onLoad, getMixins), loads every selected mixin
// class as Mixin would, prints what each config selected, then calls the client entrypoints.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && !args[0].isBlank()) {
            System.setProperty("fabric.gameVersion", args[0]);
        }
        JsonObject mod = read("fabric.mod.json");
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = read(configName.getAsString());
            String mixinPackage = config.get("package").getAsString();
            IMixinConfigPlugin plugin = (IMixinConfigPlugin) Class.forName(config.get("plugin").getAsString())
                    .getDeclaredConstructor().newInstance();
            plugin.onLoad(mixinPackage);
            // Mixin would next call getRefMapperConfig, acceptTargets and shouldApplyMixin per
            // target and then apply the mixins; this only loads the listed classes.
            List<String> mixins = plugin.getMixins();
            if (mixins != null) {
                for (String mixin : mixins) {
                    // A listed mixin that does not exist fails the start, as it does under Mixin.
                    Class.forName(mixinPackage + "." + mixin);
                }
            }
            System.out.println(configName.getAsString() + " (" + mixinPackage + "): "
                    + (mixins == null ? "none" : String.join(", ", mixins)));
        }
        // Each client entrypoint must be a plain class name here; Fabric Loader also takes objects
        // with an adapter, and method or field references.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                    .onInitializeClient();
        }
    }

    private static JsonObject read(String resource) throws IOException {
        var stream = Launcher.class.getClassLoader().getResourceAsStream(resource);
        if (stream == null) {
            throw new IOException("Missing resource " + resource);
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
