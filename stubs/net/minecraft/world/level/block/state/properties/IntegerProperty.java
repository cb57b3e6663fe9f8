// Stand-in for Minecraft's IntegerProperty (Mojang names).
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty extends Property<Integer> {
    /**
     * This stub takes no allowed range, so any integer is accepted, unlike Minecraft's
     * IntegerProperty, which is created with a minimum and maximum.
     */
    public IntegerProperty(String name) {
        super(name);
    }
}
