// Stand-in for the server (a note block's data), written for NoteBlockPlus (see README.md).
package org.bukkit.craftbukkit.v1_17_R1.block.impl;

import org.bukkit.Note;
import org.bukkit.block.data.type.NoteBlock;
import org.bukkit.craftbukkit.v1_17_R1.block.data.CraftBlockData;

import net.minecraft.world.level.block.state.IBlockData;

public class CraftNote extends CraftBlockData implements NoteBlock {
    public CraftNote(IBlockData state) {
        super(state);
    }

    @Override
    public Note getNote() {
        return new Note(state.getNote());
    }

    @Override
    public void setNote(Note note) {
        state = new IBlockData(state.getBlock(), note.getId());
    }
}
