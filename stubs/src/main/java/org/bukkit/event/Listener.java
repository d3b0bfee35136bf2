// Stand-in for the Bukkit API's listener, written for NoteBlockPlus (see README.md).
package org.bukkit.event;

public interface Listener {
}
