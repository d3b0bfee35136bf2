// Stand-in for the Bukkit API's block state, written for NoteBlockPlus (see README.md).
package org.bukkit.block;

public interface BlockState {
}
