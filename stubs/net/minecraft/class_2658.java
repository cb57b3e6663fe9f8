// Stand-in for Minecraft's CustomPayloadS2CPacket (intermediary class_2658): the payload
// (1.20.2 on), and the channel id of the 1.20.1 form (method_11456).
package net.minecraft;

public record class_2658(class_8710 comp_1646) {
    public class_2960 method_11456() {
        return comp_1646 instanceof class_8711 unknown ? unknown.comp_1678() : null;
    }
}
