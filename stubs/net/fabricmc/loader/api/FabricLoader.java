// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader. The running Minecraft version
// is read from the system property fabric.gameVersion (absent: no "minecraft" mod), the config
// directory from fabric.configDir (default ./config); both are read on each call.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        String gameVersion = System.getProperty("fabric.gameVersion");
        // Only the id minecraft is found here; Fabric Loader also returns a container for every
        // loaded mod, this one included.
        if (!id.equals("minecraft") || gameVersion == null) {
            return Optional.empty();
        }
        Version version = Version.parse(gameVersion);
        return Optional.of(() -> () -> version);
    }

    public Path getConfigDir() {
        Path dir = Path.of(System.getProperty("fabric.configDir", "config"));
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
