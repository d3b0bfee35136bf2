// Stand-in for the server internals (the clear titles packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundClearTitlesPacket implements Packet {
    private final boolean reset;

    public ClientboundClearTitlesPacket(boolean reset) {
        this.reset = reset;
    }

    @Override
    public String toString() {
        return reset ? "reset titles" : "clear titles";
    }
}
