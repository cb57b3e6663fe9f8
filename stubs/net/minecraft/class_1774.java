// Stand-in for Minecraft's EndCrystalItem (intermediary class_1774).
package net.minecraft;

public class class_1774 {
}
