// Stand-in for the Bukkit API's handler list, written for NoteBlockPlus (see README.md).
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class HandlerList {
    private HandlerList() {
    }

    public static void unregisterAll(JavaPlugin plugin) {
        Bukkit.getServer().getPluginManager().unregisterAll(plugin);
    }
}
