// Stand-in for Minecraft's SoundEvents (Mojang names).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = new SoundEvent(new Identifier("minecraft", "block.respawn_anchor.charge"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = new Holder<>(new SoundEvent(new Identifier("minecraft", "entity.generic.explode")));
}
