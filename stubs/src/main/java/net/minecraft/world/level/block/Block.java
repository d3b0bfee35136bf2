// Stand-in for the server internals (a block type) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.world.level.block;

public class Block {
}
