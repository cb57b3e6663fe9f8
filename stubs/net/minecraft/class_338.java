// Stand-in for Minecraft's ChatHud (intermediary class_338): keeps the messages added.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_338 {
    public final List<class_2561> messages = new CopyOnWriteArrayList<>();

    /**
     * Keeps every message, while the game's chat drops the oldest beyond 100.
     */
    public void method_1812(class_2561 message) {
        messages.add(message);
    }
}
