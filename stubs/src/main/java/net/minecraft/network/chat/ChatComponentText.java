// Stand-in for the server internals (a plain text chat component) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.chat;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        return text;
    }
}
