/*
 * Handles the admin command. No arguments is treated as "help", and a single argument selects
 * help, reload, activate or deactivate, the last two through several case-insensitive aliases.
 * Each outcome is reported through the plugin's translated messages. With more than one argument
 * nothing happens.
 */
package ru.syradex.noteblockplus.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import ru.syradex.noteblockplus.NoteBlockPlus;
import ru.syradex.noteblockplus.utils.NoteBlockException;
import ru.syradex.noteblockplus.utils.Utils;

public class AdminCommands implements CommandExecutor {
    
    private final NoteBlockPlus plugin;
    
    public AdminCommands(NoteBlockPlus plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            args = new String[] { "help" };
        }
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("help")) {
                // The help text gets the plugin's name, version and comma-joined authors from its
                // description.
                plugin.sendMessage(sender, _t("nbp-admin-help",
                    "PLUGIN", plugin.getDescription().getName(),
                    "VERSION", plugin.getDescription().getVersion(),
                    "AUTHORS", Utils.join(", ", plugin.getDescription().getAuthors())
                ));
            }
            else if (args[0].equalsIgnoreCase("reload")) {
                try {
                    // On failure reload leaves the previous settings active, and its translated
                    // error text is shown to the sender instead of the success message.
                    plugin.reload();
                    plugin.sendMessage(sender, _t("config-reloaded"));
                }
                catch (NoteBlockException e) {
                    plugin.sendMessage(sender, e.getMessage());
                }
            }
            else if (Utils.isOneOfIgnoreCase(args[0], "activate", "on", "enable", "start")) {
                // The state is checked here so the sender is told when the plugin is already
                // activated, rather than start silently doing nothing.
                if (!plugin.isActivated()) {
                    plugin.start();
                    plugin.sendMessage(sender, _t("plugin-activated"));
                }
                else {
                    plugin.sendMessage(sender, _t("plugin-already-activated"));
                }
            }
            else if (Utils.isOneOfIgnoreCase(args[0], "deactivate", "off", "disable", "stop")) {
                if (plugin.isActivated()) {
                    plugin.stop();
                    plugin.sendMessage(sender, _t("plugin-deactivated"));
                }
                else {
                    plugin.sendMessage(sender, _t("plugin-already-deactivated"));
                }
            }
            else {
                plugin.sendMessage(sender, _t("error-unknown-command"));
            }
        }
        // Always returning true means Bukkit never prints the usage text, even for unknown or
        // extra arguments.
        return true;
    }
    
    private String _t(String message, Object... replacement) {
        return plugin.messages().translate(message, replacement);
    }

}
