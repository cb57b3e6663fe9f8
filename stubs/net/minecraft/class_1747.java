// Stand-in for Minecraft's BlockItem (intermediary class_1747).
package net.minecraft;

public class class_1747 {
}
