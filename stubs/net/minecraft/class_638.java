// Stand-in for Minecraft's ClientWorld (intermediary class_638).
package net.minecraft;

public class class_638 extends class_1937 {
    /** The 1.20.1 form of adding an entity. */
    public void method_2942(int id, class_1297 entity) {
        method_53875(entity);
    }

    public void method_53875(class_1297 entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    /** Played only when the source is the client's own player, as the client world does. */
    @Override
    public void method_43128(class_1297 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (source == class_310.method_1551().field_1724) {
            super.method_43128(source, x, y, z, sound, category, volume, pitch);
        }
    }

    /**
     * useDistance is ignored, so the sound is recorded at once, while the game delays far sounds
     * by their distance.
     */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        playedSounds.add(new PlayedSound(x, y, z, sound, category, volume, pitch));
    }
}
