// Stand-in for Minecraft's CustomPayload (intermediary class_8710).
package net.minecraft;

public interface class_8710 {
}
