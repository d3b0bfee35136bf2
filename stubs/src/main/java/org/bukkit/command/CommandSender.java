// Stand-in for the Bukkit API's command sender, written for NoteBlockPlus (see README.md).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
