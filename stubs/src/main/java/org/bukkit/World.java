// Stand-in for the Bukkit API's world, written for NoteBlockPlus (see README.md).
package org.bukkit;

public interface World {
}
