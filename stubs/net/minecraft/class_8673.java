// Stand-in for Minecraft's ClientCommonNetworkHandler (intermediary class_8673).
package net.minecraft;

public class class_8673 {
}
