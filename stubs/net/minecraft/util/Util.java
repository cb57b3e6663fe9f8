// Stand-in for Minecraft's Util (Mojang names).
package net.minecraft.util;

import java.util.Collections;
import java.util.List;

public class Util {
    /** Shuffles the list in place with the game's random. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            Collections.swap(list, i, random.nextInt(i + 1));
        }
    }
}
