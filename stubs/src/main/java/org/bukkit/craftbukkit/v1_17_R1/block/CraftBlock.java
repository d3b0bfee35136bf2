// Stand-in for the server (a block of its world), written for NoteBlockPlus (see README.md).
package org.bukkit.craftbukkit.v1_17_R1.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;
import org.bukkit.craftbukkit.v1_17_R1.block.impl.CraftNote;

import net.minecraft.world.level.block.BlockNote;
import net.minecraft.world.level.block.state.IBlockData;

/** A note block with note 0; setType turns it into another material. */
public class CraftBlock implements Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.NOTE_BLOCK;
    private IBlockData state = new IBlockData(new BlockNote(), 0);

    public CraftBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public BlockData getBlockData() {
        return type == Material.NOTE_BLOCK ? new CraftNote(state) : new CraftBlockData(state);
    }

    @Override
    public void setBlockData(BlockData data) {
        state = ((CraftBlockData) data).getState();
    }

    /** Block state snapshots belong to servers before 1.13, which this one is not. */
    @Override
    public BlockState getState() {
        throw new UnsupportedOperationException("no block states on this server version");
    }
}
