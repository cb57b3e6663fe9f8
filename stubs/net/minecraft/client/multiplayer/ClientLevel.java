// Stand-in for Minecraft's ClientLevel (Mojang names).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    /** Played only when the source is the client's own player, as the client level does. */
    @Override
    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        if (source == Minecraft.getInstance().player) {
            super.playSound(source, x, y, z, sound, category, volume, pitch);
        }
    }

    /**
     * useDistance is ignored, so the sound is recorded at once, while the game delays far sounds
     * by their distance.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch, boolean useDistance) {
        playedSounds.add(new PlayedSound(x, y, z, sound, category, volume, pitch));
    }
}
