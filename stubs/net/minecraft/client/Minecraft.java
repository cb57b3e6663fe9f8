// Stand-in for Minecraft's Minecraft (Mojang names): the singleton with its world,
// player and game mode; execute runs the task at once.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    /** Stand-in: true while this client hosts the world it plays (singleplayer). */
    public boolean integratedServerRunning;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isLocalServer() {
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
