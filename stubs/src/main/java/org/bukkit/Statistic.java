// Stand-in for the Bukkit API's statistics, written for NoteBlockPlus (see README.md).
package org.bukkit;

public enum Statistic {
    NOTEBLOCK_PLAYED, NOTEBLOCK_TUNED
}
