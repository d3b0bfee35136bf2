// Stand-in for the server internals (a player's connection) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
    public void sendPacket(Packet packet) {
        System.out.println("[player] " + packet);
    }
}
