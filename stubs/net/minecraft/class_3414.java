// Stand-in for Minecraft's SoundEvent (intermediary class_3414). It is also its own registry entry,
// so SoundEvents.field_15152 serves as a plain event (1.20-1.20.4) and as a registry entry (1.20.5 on).
package net.minecraft;

public record class_3414(class_2960 id) implements class_6880<class_3414> {
    @Override
    public class_3414 comp_349() {
        return this;
    }
}
