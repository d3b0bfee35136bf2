// Stand-in for the Bukkit API's configuration section, written for NoteBlockPlus (see README.md).
// Paths are dotted ("a.b"); a key missing here is looked up in the root's defaults at the same path.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<String, Object>();
    private final Configuration root;
    private final String fullPath;

    /** The root section of a configuration. */
    ConfigurationSection() {
        this.root = (Configuration) this;
        this.fullPath = "";
    }

    private ConfigurationSection(ConfigurationSection parent, String key) {
        this.root = parent.root;
        this.fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
    }

    private ConfigurationSection getDefaultSection() {
        Configuration defaults = root.getDefaults();
        return defaults == null || this == root ? defaults : defaults.getConfigurationSection(fullPath);
    }

    private Object getOwn(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).getOwn(path.substring(dot + 1)) : null;
    }

    public Object get(String path) {
        Object value = getOwn(path);
        ConfigurationSection defaults;
        if (value == null && (defaults = getDefaultSection()) != null) {
            value = defaults.get(path);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    /** Gives def when the path is not set in this section itself, whatever the defaults hold. */
    public String getString(String path, String def) {
        Object value = getOwn(path);
        return value == null || value instanceof ConfigurationSection ? def : value.toString();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** A Map value becomes a section; null removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            Object child = map.get(key);
            if (!(child instanceof ConfigurationSection)) {
                // This runs even when value is null, so removing a.b leaves an empty section a
                // behind; Bukkit's MemorySection returns without creating missing sections when
                // removing.
                map.put(key, child = new ConfigurationSection(this, key));
            }
            ((ConfigurationSection) child).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else if (value instanceof Map) {
            // Bukkit's MemorySection.set stores a Map as a plain value; only its YAML loading and
            // createSection turn maps into sections.
            ConfigurationSection section = new ConfigurationSection(this, path);
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                section.set(String.valueOf(entry.getKey()), entry.getValue());
            }
            map.put(path, section);
        } else {
            map.put(path, value);
        }
    }

    /** Deep keys are joined with dots; with copyDefaults the defaults' keys are included. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                for (Map.Entry<String, Object> child : ((ConfigurationSection) entry.getValue()).getValues(true).entrySet()) {
                    values.put(entry.getKey() + "." + child.getKey(), child.getValue());
                }
            }
        }
        // Own keys come first and missing defaults after; Bukkit puts the defaults first and then
        // overlays own values, so its key order differs.
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && root.options().copyDefaults()) {
            for (Map.Entry<String, Object> entry : defaults.getValues(deep).entrySet()) {
                if (!values.containsKey(entry.getKey())) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return values;
    }

    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(getValues(deep).keySet());
    }

    @Override
    public String toString() {
        return getValues(false).toString();
    }
}
