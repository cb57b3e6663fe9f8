// Stand-in for Minecraft's SoundEvent (Mojang names).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier id) {
}
