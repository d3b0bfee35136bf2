/*
 * Bukkit plugin entry point that sets up the Nms helpers and configuration, registers the admin
 * command, and turns the note block click listener on or off. onEnable runs the helper
 * initialisers and then reload. A NoteBlockException is logged and disables the plugin, while any
 * other runtime failure disables it and is rethrown. reload rebuilds the messages, the note and
 * piano formatters and the two title message sets from config sections that may take values from a
 * chain of inherited files. It stores them in the fields only once every part is built. start and
 * stop register or unregister the listener, guarded by isActivated, and the listener calls back
 * into showNote to display the clicked note.
 */
package ru.syradex.noteblockplus;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

import ru.syradex.noteblockplus.commands.AdminCommands;
import ru.syradex.noteblockplus.listeners.NoteBlockListener;
import ru.syradex.noteblockplus.nms.NmsChat;
import ru.syradex.noteblockplus.nms.NmsNoteBlock;
import ru.syradex.noteblockplus.nms.NmsPacket;
import ru.syradex.noteblockplus.nms.NmsPlayer;
import ru.syradex.noteblockplus.utils.Messages;
import ru.syradex.noteblockplus.utils.NoteBlockException;
import ru.syradex.noteblockplus.utils.NoteFormatter;
import ru.syradex.noteblockplus.utils.NoteWrapper;
import ru.syradex.noteblockplus.utils.PianoFormatter;
import ru.syradex.noteblockplus.utils.TitleMessages;
import ru.syradex.noteblockplus.utils.Utils;

public final class NoteBlockPlus extends JavaPlugin {
    
    /**
     * Bundled locale messages, loaded once in the constructor; each reload merges them into the
     * configured messages section.
     */
    private final FileConfiguration defaultMessages;
    private NoteFormatter noteFormatter;
    private PianoFormatter pianoFormatter;
    /**
     * Starts out built from the bundled defaults, so _t can translate error texts during the first
     * reload before any configured messages exist.
     */
    private Messages messages;
    private TitleMessages whileStraight, whileSneaking;
    
    /**
     * True while a NoteBlockListener is registered; start and stop check it so repeated calls
     * neither register twice nor unregister twice.
     */
    private boolean isActivated = false;
    
    
    private static final String inheritanceKey = "inheritance";
    
    public NoteBlockPlus() {
        defaultMessages = Utils.loadResourceConfig(this, "locale/messages.yml");
        messages = new Messages(defaultMessages);
    }
    
    @Override
    public void onEnable() {
        // The helpers are initialised in this fixed order before the config is read; an exception
        // from any step skips the remaining steps and reload.
        try {
            NmsNoteBlock.init();
            NmsChat.init();
            NmsPacket.init();
            NmsPlayer.init();
            reload();
        }
        catch (NoteBlockException e) {
            // The translated message may carry chat colour codes, which are stripped before it is
            // written to the console log.
            getServer().getLogger().severe(ChatColor.stripColor(e.getMessage()));
            getPluginLoader().disablePlugin(this);
            return;
        }
        catch (RuntimeException e) {
            // Disabled first, then rethrown so the server still reports the stack trace.
            getPluginLoader().disablePlugin(this);
            throw e;
        }
        
        // Only reached after successful initialisation; throws if plugin.yml does not declare the
        // command, because getCommand then returns null.
        initCommand("noteblockplus-admin", new AdminCommands(this));
        
        if (getConfig().getBoolean("activate-on-start")) {
            start();
        }
    }
    
    private void initCommand(String commandName, CommandExecutor executor) {
        PluginCommand cmd = getCommand(commandName);
        if (cmd == null) {
            throw new RuntimeException("Missing command " + commandName);
        }
        cmd.setExecutor(executor);
    }
    
    @Override
    public void onDisable() {
        stop();
    }
    
    public boolean isActivated() {
        return isActivated;
    }
    
    public void start() {
        if (!isActivated()) {
            getServer().getPluginManager().registerEvents(new NoteBlockListener(this), this);
            isActivated = true;
        }
    }
    
    public void stop() {
        if (isActivated()) {
            // Removes every listener this plugin registered, not just the NoteBlockListener.
            HandlerList.unregisterAll(this);
            isActivated = false;
        }
    }
    
    
    /**
     * saveDefaultConfig writes the bundled config and locale files only if they are absent, and
     * reloadConfig then rereads config.yml from disk.
     */
    public void reload() throws NoteBlockException {
        saveDefaultConfig();
        reloadConfig();
        
        FileConfiguration config = getConfig();
        
        Configuration defConfig = config.getDefaults();
        if (defConfig == null) {
            throw new NullPointerException("Missing default config");
        }
        config.options().copyDefaults(true);
        final String expectedVersion = defConfig.getString("version");
        String actualVersion = config.getString("version", null);
        // A missing or different version aborts the reload before any field changes, so the
        // previous settings stay in effect; the error is translated with the current messages.
        if (actualVersion == null || !actualVersion.equals(expectedVersion))  {
            throw new NoteBlockException(_t("error-version", "EXPECTED", expectedVersion, "VERSION", actualVersion));
        }
        
        // The empty default section makes the lookup on the next line yield a section even when
        // the user's config has no "messages" key.
        config.addDefault("messages", new MemoryConfiguration());
        ConfigurationSection msgConfig = config.getConfigurationSection("messages");
        loadInheritance(msgConfig);
        // The bundled messages are merged in after the inheritance chain has been applied to the
        // section.
        Utils.addDefaults(defaultMessages, msgConfig);
        Messages messages = new Messages(msgConfig);
        
        config.addDefault("notes", new MemoryConfiguration());
        ConfigurationSection notesConfig = config.getConfigurationSection("notes");
        loadInheritance(notesConfig);
        NoteFormatter noteFormatter = new NoteFormatter(notesConfig);
        
        config.addDefault("piano", new MemoryConfiguration());
        ConfigurationSection pianoConfig = config.getConfigurationSection("piano");
        loadInheritance(pianoConfig);
        PianoFormatter pianoFormatter = new PianoFormatter(pianoConfig);
        
        TitleMessages whileStraight = TitleMessages.create(this, messages, "noteblock-click:while-straight");
        TitleMessages whileSneaking = TitleMessages.create(this, messages, "noteblock-click:while-sneaking");
        
        // All fields are assigned together at the end, so an exception earlier in reload never
        // leaves a mix of old and new settings.
        this.messages = messages;
        this.noteFormatter = noteFormatter;
        this.pianoFormatter = pianoFormatter;
        this.whileStraight = whileStraight;
        this.whileSneaking = whileSneaking;
    }
    
    /**
     * Follows the "inheritance" key as a chain of files, merging each file into the section. The
     * first path is resolved against the data folder and each later one against the previous
     * file's directory. For example, "locale/ru.yml" that itself names "base.yml" loads
     * dataFolder/locale/ru.yml and then dataFolder/locale/base.yml. The chain ends when a file has
     * no key or an empty one.
     */
    private void loadInheritance(ConfigurationSection config) throws NoteBlockException {
        if (config == null) {
            return;
        }
        Set<String> loopingCheck = new HashSet<>();
        String inh = config.getString(inheritanceKey);
        File parent = null;
        while (inh != null && !inh.isEmpty()) {
            File inheritanceFile = new File(parent != null ? parent : getDataFolder(), inh);
            if (!inheritanceFile.exists()) {
                throw new NoteBlockException(_t("error-inheritance-no-file", "FILE", inheritanceFile));
            }
            // Each normalised absolute path may appear only once. A repeat means the chain loops
            // back and would never end.
            if (!loopingCheck.add(inheritanceFile.toPath().toAbsolutePath().normalize().toString())) {
                throw new NoteBlockException(_t("error-inheritance-loop", "FILE", inheritanceFile));
            }
            
            FileConfiguration inhConfig = YamlConfiguration.loadConfiguration(inheritanceFile);
            Utils.addDefaults(inhConfig, config);
            parent = inheritanceFile.getParentFile();
            // The next link is read from the file just loaded, not from the section, so each file
            // decides its own parent.
            inh = inhConfig.getString(inheritanceKey);
        }
    }
    
    @Override
    public void saveDefaultConfig() {
        super.saveDefaultConfig();
        // Copies the bundled locale directory into the data folder as well.
        Utils.saveDefaultResources(this, "locale", new File(getDataFolder(), "locale"));
    }
    


    public Messages messages() {
        return messages;
    }
    
    private String _t(String message, Object... replacement) {
        return messages.translate(message, replacement);
    }
    
    
    public void sendMessage(CommandSender entity, String message, Object... args) {
        // String.format is applied only when arguments are given, so a message with a literal %
        // and no arguments is sent unchanged. Splitting on newlines sends each line separately.
        // For example, "a\n\nb" gives three lines, including a blank one.
        final String[] messages = (args.length == 0 ? message : String.format(message, args)).split("\\n");
        boolean isEmpty = true;
        for (String m : messages) {
            // The assignment records the emptiness of each line and the loop stops at the first
            // non-empty one, so isEmpty stays true only when every line is empty. An input such as
            // "\n" splits into no lines at all and also sends nothing.
            if (!(isEmpty = m.isEmpty())) {
                break;
            }
        }
        if (isEmpty) {
            return;
        }
        for (String m : messages) {
            entity.sendMessage(m);
        }
    }
    
    /**
     * The title set is chosen by the sneaking flag, and the note is passed under the placeholders
     * "note" and "piano" as name/value pairs.
     */
    public void showNote(Player player, NoteWrapper note, boolean whileSneaking) {
        if (note == null) {
            return;
        }
        (whileSneaking ? this.whileSneaking : this.whileStraight)
            .send(player, new Object[] {
                "note", noteFormatter.format(note),
                "piano", pianoFormatter.format(note)
            });
    }
}
