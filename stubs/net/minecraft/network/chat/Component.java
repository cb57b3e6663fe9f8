// Stand-in for Minecraft's Component (Mojang names).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String string) {
        return () -> string;
    }
}
