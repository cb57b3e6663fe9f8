// Stand-in for Minecraft's ItemUsageContext (intermediary class_1838): the world, the clicked block
// and the stack in hand.
package net.minecraft;

public class class_1838 {
    private final class_1937 world;
    private final class_2338 blockPos;
    private final class_1799 stack;

    public class_1838(class_1937 world, class_2338 blockPos, class_1799 stack) {
        this.world = world;
        this.blockPos = blockPos;
        this.stack = stack;
    }

    public class_1937 method_8045() {
        return world;
    }

    public class_2338 method_8037() {
        return blockPos;
    }

    public class_1799 method_8041() {
        return stack;
    }
}
