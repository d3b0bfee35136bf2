// Stand-in for the server internals (the subtitle packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;

public class ClientboundSetSubtitleTextPacket extends TextPacket {
    public ClientboundSetSubtitleTextPacket(IChatBaseComponent text) {
        super("subtitle", text);
    }
}
