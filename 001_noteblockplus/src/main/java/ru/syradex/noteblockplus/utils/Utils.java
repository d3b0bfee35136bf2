/*
 * Static helpers with no shared state beyond one compiled pattern: reading YAML bundled in the
 * plugin, copying a bundled folder onto disk, filling missing config keys from defaults, and small
 * helpers for text, enums, integer division and note names. Each method stands alone, and none
 * calls another method of this class.
 */
package ru.syradex.noteblockplus.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.bukkit.Note.Tone;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Utils {
    
    /**
     * Matches the whole string: group 1 is the tone letter A to G, group 2 is "#" or empty, and
     * group 3 is a signed octave. "F#0" gives F, "#" and "0", while "H9" or lowercase "f#0" do not
     * match.
     */
    private static final Pattern bukkitNotePattern = Pattern.compile("^([A-G])(#?)(-?\\d+)$");
    
    /**
     * Reads a YAML resource of the plugin's jar as UTF-8.
     */
    public static FileConfiguration loadResourceConfig(JavaPlugin plugin, String path) {
        // A missing path makes getResource yield null, which becomes IllegalArgumentException. The
        // try-with-resources closes the stream after the YAML is read, and an IOException is
        // rethrown as RuntimeException.
        try (InputStream in = plugin.getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("Missing resource " + path);
            }
            return YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException("Could not read resource " + path, e);
        }
    }
    
    /**
     * Copies every bundled resource under folder/ into targetDir, keeping existing files. Works
     * from the plugin's jar and from an unpacked classes directory.
     */
    public static void saveDefaultResources(JavaPlugin plugin, String folder, File targetDir) {
        final String prefix = folder + "/";
        List<String> names = new ArrayList<String>();
        try {
            // The plugin's code source is the jar when packaged, or the classes directory when run
            // unpacked, so the two branches below collect the same kind of names.
            File source = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            // Paths are relativized against the root, not the folder, and use '/', so they keep
            // the "folder/" prefix exactly as jar entry names do; root/locale/messages.yml becomes
            // "locale/messages.yml". When the folder is absent, nothing is collected.
            if (source.isDirectory()) {
                Path root = source.toPath();
                if (Files.isDirectory(root.resolve(folder))) {
                    try (Stream<Path> paths = Files.walk(root.resolve(folder))) {
                        for (Iterator<Path> it = paths.iterator(); it.hasNext(); ) {
                            Path p = it.next();
                            if (Files.isRegularFile(p)) {
                                names.add(root.relativize(p).toString().replace(File.separatorChar, '/'));
                            }
                        }
                    }
                }
            } else {
                try (JarFile jar = new JarFile(source)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        JarEntry entry = e.nextElement();
                        // Directory entries are skipped. Because the prefix includes the slash,
                        // folder "locale" does not also pick up "localeX/...".
                        if (!entry.isDirectory() && entry.getName().startsWith(prefix)) {
                            names.add(entry.getName());
                        }
                    }
                }
            }
            for (String name : names) {
                // Stripping the prefix places "locale/messages.yml" at targetDir/messages.yml.
                // Subfolders below the prefix are kept and created with mkdirs.
                File target = new File(targetDir, name.substring(prefix.length()));
                // An existing file is left as it is, so edits on disk survive; only missing files
                // are copied from the resource stream.
                if (!target.exists()) {
                    target.getParentFile().mkdirs();
                    try (InputStream in = plugin.getResource(name)) {
                        Files.copy(in, target.toPath());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException("Could not save resources of " + folder, e);
        }
    }
    
    /**
     * Every value of from whose key to lacks is set in to; nested keys are compared one by one.
     */
    public static void addDefaults(ConfigurationSection from, ConfigurationSection to) {
        // getValues(true) flattens nested sections into dotted keys such as
        // "messages.inheritance". The sections themselves are skipped, so a section already
        // present in to receives only its missing leaves instead of being replaced whole.
        for (Map.Entry<String, Object> entry : from.getValues(true).entrySet()) {
            if (!(entry.getValue() instanceof ConfigurationSection) && !to.contains(entry.getKey())) {
                to.set(entry.getKey(), entry.getValue());
            }
        }
    }
    
    /**
     * The separator goes only between values, so an empty collection gives "".
     * StringBuilder.append(Object) turns a null value into "null".
     */
    public static String join(String separator, Collection<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(value);
        }
        return sb.toString();
    }
    
    /**
     * A null text matches nothing, since equalsIgnoreCase(null) is false, and no options gives
     * false.
     */
    public static boolean isOneOfIgnoreCase(String text, String... options) {
        for (String option : options) {
            if (option.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The constant of enumClass named name, or def when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getEnum(Class<?> enumClass, String name, T def) {
        // Unlike Enum.valueOf, an unmatched name returns def instead of throwing. The match is on
        // the exact, case-sensitive constant name.
        for (Object constant : enumClass.getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(name)) {
                return (T) constant;
            }
        }
        return def;
    }
    
    /**
     * The result takes the sign of y, so floorMod(-1, 25) is 24 where -1 % 25 is -1; a position
     * one below 0 in a range of 25 maps to 24.
     */
    public static int floorMod(int x, int y) {
        return Math.floorMod(x, y);
    }
    
    /**
     * Rounds toward negative infinity: floorDiv(-1, 12) is -1 where -1 / 12 is 0. This pairs with
     * floorMod so that x == floorDiv(x, y) * y + floorMod(x, y).
     */
    public static int floorDiv(int x, int y) {
        return Math.floorDiv(x, y);
    }
    
    /**
     * Text such as "F#0", "C1" or "A#-1": tone, optional sharp, octave. Anything else gives def.
     */
    public static NoteWrapper parseBukkitNote(String text, NoteWrapper def) {
        // A null text and any text the pattern rejects both give def, and surrounding spaces are
        // trimmed first. "A#-1" becomes octave -1, tone A, sharped true, passed in the order
        // octave, tone, sharp.
        Matcher m = text == null ? null : bukkitNotePattern.matcher(text.trim());
        if (m == null || !m.matches()) {
            return def;
        }
        return NoteWrapper.create(Integer.parseInt(m.group(3)), Tone.valueOf(m.group(1)), !m.group(2).isEmpty());
    }
    
    public static <T> T coalesce(T value, T def) {
        return value != null ? value : def;
    }
    
    /**
     * Skips null and "" in order and returns the first other value, so a string of spaces counts
     * as not empty. All null or empty values, or no arguments, give null.
     */
    public static String firstNotEmpty(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }
    
    /**
     * Boxes each char in order into a new list that can be modified; an empty text gives an empty
     * list.
     */
    public static List<Character> charsToCollection(String text) {
        List<Character> chars = new ArrayList<Character>();
        for (char c : text.toCharArray()) {
            chars.add(c);
        }
        return chars;
    }
}
