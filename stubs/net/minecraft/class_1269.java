// Stand-in for Minecraft's ActionResult (intermediary class_1269).
package net.minecraft;

public class class_1269 {
}
