// Stand-in for Minecraft's Entity (intermediary class_1297): id, position, size, look angles,
// the removed flag, and a pick along the look ray against the world's non-air blocks.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    protected final class_1937 world;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;
    private boolean removed;

    protected class_1297(class_1937 world, float width, float height, float eyeHeight) {
        this.world = world;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public int method_5628() {
        return id;
    }

    public class_243 method_19538() {
        return pos;
    }

    public void method_5814(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(pos);
    }

    public class_238 method_5829() {
        double r = width / 2.0;
        return new class_238(pos.field_1352 - r, pos.field_1351, pos.field_1350 - r,
                pos.field_1352 + r, pos.field_1351 + height, pos.field_1350 + r);
    }

    /** Discards the entity: it is marked removed and leaves its world. */
    public void method_31472() {
        removed = true;
        world.entities.remove(this);
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /**
     * tickDelta is ignored: the eye is at the current position, where Minecraft interpolates from
     * the previous tick.
     */
    public class_243 method_5836(float tickDelta) {
        return pos.method_1019(new class_243(0, eyeHeight, 0));
    }

    /** Unit look vector from yaw and pitch in degrees; pitch 90 looks straight down. */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        return new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    /**
     * includeFluids is ignored and every non-air block counts as a full cube, where Minecraft
     * traces each block's outline shape and can stop at fluids.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 eye = method_5836(tickDelta);
        class_243 end = eye.method_1019(method_5828(tickDelta).method_1021(maxDistance));
        class_3965 nearest = class_3965.method_17778(end, class_2350.field_11036, class_2338.method_49638(end));
        double nearestDistance = Double.MAX_VALUE;
        for (Map.Entry<class_2338, class_2680> block : world.blocks.entrySet()) {
            if (block.getValue().method_26215()) {
                continue;
            }
            class_2338 blockPos = block.getKey();
            var entry = new class_238(blockPos).method_992(eye, end);
            if (entry.isPresent() && eye.method_1025(entry.get()) < nearestDistance) {
                class_243 hit = entry.get();
                nearestDistance = eye.method_1025(hit);
                class_243 centre = blockPos.method_46558();
                class_2350 side = class_2350.method_10142(hit.field_1352 - centre.field_1352,
                        hit.field_1351 - centre.field_1351, hit.field_1350 - centre.field_1350);
                nearest = new class_3965(hit, side, blockPos, false);
            }
        }
        return nearest;
    }
}
