// Stand-in for the server internals (a block position) that NoteBlockPlus's nms wrappers look up, written
// for NoteBlockPlus (see README.md).
package net.minecraft.core;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
