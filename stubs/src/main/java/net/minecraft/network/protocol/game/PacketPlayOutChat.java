// Stand-in for the server internals (the chat packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.ChatMessageType;
import net.minecraft.network.chat.IChatBaseComponent;

public class PacketPlayOutChat extends TextPacket {
    public PacketPlayOutChat(IChatBaseComponent text, ChatMessageType type, UUID sender) {
        super(type == ChatMessageType.GAME_INFO ? "action bar" : "chat", text);
    }
}
