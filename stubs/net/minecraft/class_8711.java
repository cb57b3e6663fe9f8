// Stand-in for Minecraft's UnknownCustomPayload (intermediary class_8711): a payload on a channel
// the client has no codec for.
package net.minecraft;

public record class_8711(class_2960 comp_1678) implements class_8710 {
}
