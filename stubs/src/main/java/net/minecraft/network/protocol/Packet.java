// Stand-in for the server internals (a packet) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.network.protocol;

/** toString is what the player's client shows for the packet. */
public interface Packet {
}
