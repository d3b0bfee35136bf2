// Stand-in for the server internals (chat positions) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.chat;

public enum ChatMessageType {
    CHAT, SYSTEM, GAME_INFO;

    /** The position of a position byte. */
    public static ChatMessageType a(byte b) {
        return values()[b];
    }
}
