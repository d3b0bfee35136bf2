// Stand-in for the server internals (the server's world) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.world.level;

public class World {
}
