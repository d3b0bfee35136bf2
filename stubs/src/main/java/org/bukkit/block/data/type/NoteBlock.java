// Stand-in for the Bukkit API's note block data, written for NoteBlockPlus (see README.md).
package org.bukkit.block.data.type;

import org.bukkit.Note;
import org.bukkit.block.data.BlockData;

public interface NoteBlock extends BlockData {
    Note getNote();

    void setNote(Note note);
}
