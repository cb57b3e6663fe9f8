// Stand-in for Minecraft's DisconnectionInfo (intermediary class_9812).
package net.minecraft;

public class class_9812 {
}
