// Stand-in for the Bukkit API's materials, written for NoteBlockPlus (see README.md).
package org.bukkit;

public enum Material {
    AIR, NOTE_BLOCK
}
