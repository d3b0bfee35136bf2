// Stand-in for the server internals (the note block type) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

public class BlockNote extends Block {
    private void play(World world, BlockPosition position, IBlockData state) {
        System.out.println("[sound] note block at " + position + " plays note " + state.getNote());
    }
}
