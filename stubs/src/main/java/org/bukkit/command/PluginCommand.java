// Stand-in for the Bukkit API's plug-in command, written for NoteBlockPlus (see README.md).
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name);
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; its false answer, or no executor, shows the usage from plugin.yml. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "' in plugin "
                    + plugin.getDescription().getName() + " - plugin is disabled.");
        } else if (executor == null || !executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage == null ? "/" + label : usage.replace("<command>", label));
        }
    }
}
