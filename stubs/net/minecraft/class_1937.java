// Stand-in for Minecraft's World (intermediary class_1937): block and fluid states in maps (air
// and no fluid where unset), the entities in it, and every sound played, recorded in playedSounds.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class class_1937 {
    /** Stand-in record of one played sound. */
    public record PlayedSound(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public final class_5819 field_9229 = new class_5819(new Random());
    public final List<PlayedSound> playedSounds = new CopyOnWriteArrayList<>();
    final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_3610> fluids = new HashMap<>();
    final List<class_1297> entities = new CopyOnWriteArrayList<>();
    /** Stand-in: true in a dimension where respawn anchors set the spawn point (the Nether). */
    public boolean respawnAnchorWorks;

    public boolean method_8608() {
        return this instanceof class_638;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_3610 method_8316(class_2338 pos) {
        return fluids.getOrDefault(pos, class_3610.EMPTY);
    }

    /** Stand-in helper: sets the fluid at a position. */
    public void setFluidState(class_2338 pos, class_3610 fluid) {
        fluids.put(pos.method_10062(), fluid);
    }

    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * flags is ignored: no neighbour updates or notifications happen here, whatever its bits are.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_24794(pos)) {
            return false;
        }
        blocks.put(pos.method_10062(), state);
        return true;
    }

    /** Inside the build height, -64 to 319. */
    public boolean method_24794(class_2338 pos) {
        // The range is fixed here, where Minecraft reads the bottom and height of the world's
        // dimension.
        return pos.method_10264() >= -64 && pos.method_10264() < 320;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && entity.method_5829().method_994(box)) {
                found.add(entity);
            }
        }
        return found;
    }

    public void method_43128(class_1297 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        playedSounds.add(new PlayedSound(x, y, z, sound, category, volume, pitch));
    }

    /** Stand-in helper: the entities in this world. */
    public List<class_1297> entities() {
        return List.copyOf(entities);
    }
}
