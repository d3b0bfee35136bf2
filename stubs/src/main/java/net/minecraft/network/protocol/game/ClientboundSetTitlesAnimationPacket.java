// Stand-in for the server internals (the title times packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet {
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;

    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    @Override
    public String toString() {
        return "title times: " + fadeIn + " " + stay + " " + fadeOut;
    }
}
