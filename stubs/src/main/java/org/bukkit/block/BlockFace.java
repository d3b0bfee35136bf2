// Stand-in for the Bukkit API's block faces, written for NoteBlockPlus (see README.md).
package org.bukkit.block;

public enum BlockFace {
    UP
}
