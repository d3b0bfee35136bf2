/*
 * Holds message templates read from a configuration section and fills %name% placeholders in them.
 * The constructor flattens the section into dotted-path keys. translate looks a key up and runs
 * substitute on it, while get returns the raw template, or null, for callers that handle a missing
 * key themselves.
 */
package ru.syradex.noteblockplus.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class Messages {
    private final Map<String, String> messages = new LinkedHashMap<String, String>();
    
    public Messages(ConfigurationSection config) {
        init(config);
    }
    
    private void init(ConfigurationSection config) {
        messages.clear();
        
        // getValues(true) walks nested sections, so keys are full paths such as a.b.c.
        for (Map.Entry<String, Object> entry: config.getValues(true).entrySet()) {
            messages.put(entry.getKey(), entry.getValue().toString());
        }
    }
    
    public String translate(String key, Object... args) {
        String message = messages.get(key);
        if (message == null) {
            // The fallback text is stored under the key, so later calls find it instead of
            // building a new one.
            messages.put(key, message = String.format("Missing translation for key '%s'", key));
        } else {
            message = substitute(message, args);
        }
        return message;
    }
    
    public String get(String key) {
        return messages.get(key);
    }
    
    /**
     * args are key/value pairs. Keys match %key% in str without regard to case, %% becomes a
     * single %, and unknown placeholders stay as written. Example: "100%% of %Player%" with
     * ("player", "Steve") gives "100% of Steve".
     */
    public static String substitute(String str, Object... args) {
        if (str == null || str.isEmpty() || args.length == 0) {
            return str;
        }
        Map<String, Object> subst = new HashMap<String, Object>();
        for (int i=0; i<args.length; ) {
            Object key = args[i];
            i++;
            // An odd number of args would leave the last key without a value.
            if (i >= args.length) {
                throw new IllegalArgumentException();
            }
            Object value = args[i];
            subst.put(key.toString().toLowerCase(), value);
            i++;
        }
        // Created only on the first replacement, so str itself is returned when nothing matches.
        StringBuilder sb = null;
        int n = str.length();
        // i is where copying resumes, from is where the next placeholder search starts
        int i = 0;
        int from = 0;
        for (; from < n;) {
            int p0 = str.indexOf('%', from);
            if (p0 == -1 || p0 + 1 == n) {
                break;
            }
            int p1 = str.indexOf('%', p0+1);
            if (p1 == -1) {
                break;
            }
            if (p1 == p0+1) {
                if (sb != null) {
                    sb.append(str, i, p0+1);
                } else {
                    (sb = new StringBuilder()).append(str, 0, p0+1);
                }
                i = p1 + 1;
            } else {
                String key = str.substring(p0+1, p1).toLowerCase();
                if (subst.containsKey(key)) {
                    Object value = subst.get(key);
                    (sb != null ? sb.append(str, i, p0) : (sb = new StringBuilder()).append(str, 0, p0)).append(value);
                    i = p1+1;
                }
            }
            // The search resumes after the closing %, so the closing % of an unknown placeholder
            // is never reused to open the next one.
            from = p1 + 1;
        }
        return sb == null ? str : (i < n ? sb.append(str, i, n) : sb).toString();
    }
}
