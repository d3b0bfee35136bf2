// Stand-in for the server internals (the title packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;

public class ClientboundSetTitleTextPacket extends TextPacket {
    public ClientboundSetTitleTextPacket(IChatBaseComponent text) {
        super("title", text);
    }
}
