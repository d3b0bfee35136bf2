// Stand-in for the server internals (the server's player) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

public class EntityPlayer {
    /** The player's connection. */
    public PlayerConnection b = new PlayerConnection();
}
