// Stand-in for the server internals (a block state) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** Immutable: a block type and its note. */
public class IBlockData {
    private final Block block;
    private final int note;

    public IBlockData(Block block, int note) {
        this.block = block;
        this.note = note;
    }

    public Block getBlock() {
        return block;
    }

    public int getNote() {
        return note;
    }
}
