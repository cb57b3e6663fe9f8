// Stand-in for Minecraft's EndCrystalItem (Mojang names).
package net.minecraft.world.item;

public class EndCrystalItem {
}
