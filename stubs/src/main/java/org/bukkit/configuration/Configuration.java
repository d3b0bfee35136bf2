// Stand-in for the Bukkit API's root configuration with defaults, written for NoteBlockPlus
// (see README.md).
package org.bukkit.configuration;

public abstract class Configuration extends ConfigurationSection {
    private final Options options = new Options();
    private Configuration defaults;

    public Configuration getDefaults() {
        return defaults;
    }

    /**
     * A null argument is stored here; Bukkit's MemoryConfiguration.setDefaults rejects null with
     * an exception.
     */
    public void setDefaults(Configuration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemoryConfiguration();
        }
        defaults.set(path, value);
    }

    public Options options() {
        return options;
    }

    public static class Options {
        private boolean copyDefaults;

        public boolean copyDefaults() {
            return copyDefaults;
        }

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
