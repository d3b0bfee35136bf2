// Stand-in for the server (its world), written for NoteBlockPlus (see README.md).
package org.bukkit.craftbukkit.v1_17_R1;

import org.bukkit.World;

public class CraftWorld implements World {
    private final net.minecraft.world.level.World handle = new net.minecraft.world.level.World();

    public net.minecraft.world.level.World getHandle() {
        return handle;
    }
}
