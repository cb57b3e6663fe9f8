// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the singleton with its world,
// player, interaction manager and HUD; execute runs the task at once.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public class_636 field_1761;
    public class_329 field_1705;
    /** Stand-in: true while this client hosts the world it plays (singleplayer). */
    public boolean integratedServerRunning;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public boolean method_1542() {
        return integratedServerRunning;
    }

    /**
     * Runs the task on the calling thread whatever that thread is, while the game queues a task
     * from another thread to run on its own thread.
     */
    public void execute(Runnable task) {
        task.run();
    }
}
