// Stand-in for Minecraft's HitResult (Mojang names), with HitResult.Type as Type.
package net.minecraft.world.phys;

public abstract class HitResult {
    private final Vec3 pos;

    protected HitResult(Vec3 pos) {
        this.pos = pos;
    }

    public abstract Type getType();

    public Vec3 getLocation() {
        return pos;
    }

    /**
     * Only MISS and BLOCK exist here, while Minecraft's Type also has ENTITY.
     */
    public enum Type {
        MISS,
        BLOCK
    }
}
