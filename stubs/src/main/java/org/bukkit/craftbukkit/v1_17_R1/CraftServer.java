// Stand-in for a server that runs Bukkit plug-ins (the host), written for NoteBlockPlus (see
// README.md). One world, one player and one note block at 0 64 0. Usage:
//   java -jar stand-in-server.jar PLUGIN.jar...
// then one line a command on standard input (see README.md); each line is followed by one tick.
package org.bukkit.craftbukkit.v1_17_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_17_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Time moves only with input: each standard-input line is a command or a simulated click, followed
 * by exactly one scheduler tick, unlike CraftBukkit's continuous loop of twenty ticks a second.
 */
public final class CraftServer implements Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final JavaPluginLoader pluginLoader;
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final CraftPlayer player = new CraftPlayer();
    private final CraftBlock block = new CraftBlock(new CraftWorld(), 0, 64, 0);
    private ItemStack held;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }
    };

    /** Plug-ins keep their data in folder/plugins/NAME. */
    public CraftServer(File folder) {
        pluginLoader = new JavaPluginLoader(this, new File(folder, "plugins"));
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() != null ? ": " + record.getThrown() : ""));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public JavaPlugin load(File file) throws Exception {
        JavaPlugin plugin = pluginLoader.loadPlugin(file);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            pluginLoader.enablePlugin(plugin);
        }
    }

    public void stop() {
        // Plug-ins are disabled in load order here; Bukkit's plug-in manager disables them in
        // reverse order.
        for (JavaPlugin plugin : plugins) {
            pluginLoader.disablePlugin(plugin);
        }
    }

    /** Runs one input line, then one tick. */
    public void run(String line) {
        switch (line.trim()) {
            case "click left":
                click(Action.LEFT_CLICK_BLOCK, EquipmentSlot.HAND, held);
                break;
            case "click right":
                click(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND, held);
                click(Action.RIGHT_CLICK_BLOCK, EquipmentSlot.OFF_HAND, null);
                break;
            case "sneak on":
            case "sneak off":
                player.setSneaking(line.trim().equals("sneak on"));
                break;
            case "gamemode creative":
                player.setGameMode(GameMode.CREATIVE);
                break;
            case "gamemode survival":
                player.setGameMode(GameMode.SURVIVAL);
                break;
            case "hold note_block":
                held = new ItemStack(Material.NOTE_BLOCK);
                break;
            case "hold nothing":
                held = null;
                break;
            default:
                dispatch(line.trim());
        }
        scheduler.tick();
    }

    private void click(Action action, EquipmentSlot hand, ItemStack item) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, item, block, BlockFace.UP, hand);
        pluginManager.callEvent(event);
        System.out.println("[event] " + action + " " + hand + " cancelled=" + event.isCancelled());
    }

    private void dispatch(String line) {
        if (line.isEmpty()) {
            return;
        }
        String[] words = line.split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                command.execute(console, words[0], args);
                return;
            }
        }
        console.sendMessage("Unknown command: " + words[0]);
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."));
        for (String file : args) {
            server.load(new File(file));
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            server.run(line);
        }
        server.stop();
    }
}
