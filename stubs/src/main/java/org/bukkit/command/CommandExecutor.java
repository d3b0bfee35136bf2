// Stand-in for the Bukkit API's command executor, written for NoteBlockPlus (see README.md).
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
