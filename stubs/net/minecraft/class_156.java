// Stand-in for Minecraft's Util (intermediary class_156).
package net.minecraft;

import java.util.Collections;
import java.util.List;

public class class_156 {
    /** Shuffles the list in place with the game's random. */
    public static <T> void method_43028(List<T> list, class_5819 random) {
        for (int i = list.size() - 1; i > 0; i--) {
            Collections.swap(list, i, random.method_43048(i + 1));
        }
    }
}
