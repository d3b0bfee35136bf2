// Stand-in for the Bukkit API's game modes, written for NoteBlockPlus (see README.md).
package org.bukkit;

public enum GameMode {
    CREATIVE, SURVIVAL
}
