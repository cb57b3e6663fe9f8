// Stand-in for Minecraft's ItemPlacementContext (intermediary class_1750).
package net.minecraft;

public class class_1750 extends class_1838 {
    public class_1750(class_2338 blockPos, class_1799 stack) {
        // The world is always null here.
        super(null, blockPos, stack);
    }
}
