// Stand-in for the Bukkit API's plug-in base class, written for NoteBlockPlus (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Commands here come only from the names and usage in plugin.yml, kept in a private list rather
 * than a server command map, so getCommand finds no alias.
 */
public abstract class JavaPlugin {
    private final JavaPluginLoader loader;
    private final PluginDescriptionFile description;
    private final URLClassLoader classLoader;
    private final File dataFolder;
    private final List<PluginCommand> commands = new ArrayList<PluginCommand>();
    private FileConfiguration config;
    boolean enabled;

    /** Only a JavaPluginLoader constructs plug-ins; it hands over the description and jar. */
    public JavaPlugin() {
        loader = JavaPluginLoader.constructing;
        description = loader.description;
        classLoader = loader.classLoader;
        dataFolder = new File(loader.pluginsFolder, description.getName());
        for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
            Map<String, Object> properties = command.getValue();
            commands.add(new PluginCommand(command.getKey(), properties == null ? null : (String) properties.get("usage"), this));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return loader.server;
    }

    public JavaPluginLoader getPluginLoader() {
        return loader;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** The command of plugin.yml called name, or null. */
    public PluginCommand getCommand(String name) {
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(name)) {
                return command;
            }
        }
        return null;
    }

    /** A file of this plug-in's own jar, or null. */
    public InputStream getResource(String path) {
        URL url = classLoader.findResource(path);
        if (url == null) {
            return null;
        }
        try {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        // An existing file is skipped silently here, where Bukkit logs a warning that it could not
        // be saved because it already exists.
        if (target.exists() && !replace) {
            return;
        }
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No resource " + path + " in " + description.getName());
            }
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save " + target, e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Reads config.yml of the data folder, with the jar's config.yml as its defaults. */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try (InputStream defaults = getResource("config.yml")) {
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the bundled config.yml", e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }
}
