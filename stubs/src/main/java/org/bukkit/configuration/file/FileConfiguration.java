// Stand-in for the Bukkit API's file configuration, written for NoteBlockPlus (see README.md).
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfiguration;

public class FileConfiguration extends MemoryConfiguration {
}
