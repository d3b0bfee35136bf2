// Stand-in for the Bukkit API's event, written for NoteBlockPlus (see README.md).
package org.bukkit.event;

public abstract class Event {
}
