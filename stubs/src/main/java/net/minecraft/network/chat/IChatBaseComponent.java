// Stand-in for the server internals (a chat component) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.chat;

public interface IChatBaseComponent {
    String getString();
}
