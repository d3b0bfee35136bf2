// Stand-in for the Bukkit API's block data, written for NoteBlockPlus (see README.md).
package org.bukkit.block.data;

public interface BlockData {
}
