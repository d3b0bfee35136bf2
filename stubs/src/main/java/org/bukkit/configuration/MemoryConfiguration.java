// Stand-in for the Bukkit API's in-memory configuration, written for NoteBlockPlus (see README.md).
package org.bukkit.configuration;

public class MemoryConfiguration extends Configuration {
}
