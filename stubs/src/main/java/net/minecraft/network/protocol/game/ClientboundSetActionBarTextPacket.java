// Stand-in for the server internals (the action bar packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;

public class ClientboundSetActionBarTextPacket extends TextPacket {
    public ClientboundSetActionBarTextPacket(IChatBaseComponent text) {
        super("action bar", text);
    }
}
