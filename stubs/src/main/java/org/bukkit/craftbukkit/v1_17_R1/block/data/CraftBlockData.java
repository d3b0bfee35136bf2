// Stand-in for the server (a block's data), written for NoteBlockPlus (see README.md).
package org.bukkit.craftbukkit.v1_17_R1.block.data;

import org.bukkit.block.data.BlockData;

import net.minecraft.world.level.block.state.IBlockData;

public class CraftBlockData implements BlockData {
    protected IBlockData state;

    public CraftBlockData(IBlockData state) {
        this.state = state;
    }

    public IBlockData getState() {
        return state;
    }
}
