// Stand-in for the server internals (text packets) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

abstract class TextPacket implements Packet {
    private final String shownAs;
    private final IChatBaseComponent text;

    TextPacket(String shownAs, IChatBaseComponent text) {
        this.shownAs = shownAs;
        this.text = text;
    }

    @Override
    public String toString() {
        return shownAs + ": " + text.getString();
    }
}
