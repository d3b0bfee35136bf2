// Stand-in for the Bukkit API's block, written for NoteBlockPlus (see README.md).
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    int getX();

    int getY();

    int getZ();

    World getWorld();

    /** A copy: a change to it takes effect only through setBlockData. */
    BlockData getBlockData();

    void setBlockData(BlockData data);

    BlockState getState();
}
