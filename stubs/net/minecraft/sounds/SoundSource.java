// Stand-in for Minecraft's SoundSource (Mojang names).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
