// Stand-in for the Bukkit API's plug-in loader, written for NoteBlockPlus (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Enabling and disabling fire no PluginEnableEvent or PluginDisableEvent here, and disabling only
 * unregisters event handlers, leaving scheduled tasks queued.
 */
public class JavaPluginLoader {
    /** The loader whose plug-in is being constructed; JavaPlugin's constructor reads it. */
    static JavaPluginLoader constructing;

    final Server server;
    final File pluginsFolder;
    PluginDescriptionFile description;
    URLClassLoader classLoader;

    public JavaPluginLoader(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /** Reads plugin.yml of a jar (or classes folder), then constructs its main class in a loader of its own. */
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IOException("No plugin.yml in " + file);
        }
        try (InputStream in = pluginYml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        classLoader = loader;
        constructing = this;
        try {
            return loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).newInstance();
        } finally {
            constructing = null;
        }
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            server.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.enabled = true;
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), e);
                disablePlugin(plugin);
            }
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            server.getLogger().info("Disabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.enabled = false;
            plugin.onDisable();
            HandlerList.unregisterAll(plugin);
        }
    }
}
