// Stand-in for the Bukkit API's plugin.yml reader, written for NoteBlockPlus (see README.md).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * A missing name, version or main gives the text "null" here, where Bukkit's reader rejects such a
 * plugin.yml with an InvalidDescriptionException.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        return yaml.containsKey("authors") ? (List<String>) yaml.get("authors") : Collections.<String>emptyList();
    }

    /** Command name to its properties (usage, aliases). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return yaml.containsKey("commands") ? (Map<String, Map<String, Object>>) yaml.get("commands")
                : new LinkedHashMap<String, Map<String, Object>>();
    }
}
