/*
 * Tests Messages lookup by dotted key and the static substitute, which fills %name% placeholders
 * from name/value pairs.
 */
package ru.syradex.noteblockplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class MessagesTest {
    
    @Test
    public void translateLooksUpNestedKeysAndNamesMissingOnes() {
        Messages messages = new Messages(YamlConfiguration.loadConfiguration(
                new StringReader("greeting: 'Hi %Name%'\nclick:\n  title: '%note%'\n")));
        // Placeholder names match regardless of case: %Name% is filled by "name", and %note% by
        // "NOTE".
        assertEquals("Hi Bob", messages.translate("greeting", "name", "Bob"));
        assertEquals("C1", messages.translate("click.title", "NOTE", "C1"));
        assertEquals("Missing translation for key 'nope'", messages.translate("nope", "a", "b"));
    }
    
    @Test
    public void substituteReplacesKnownNamesAndDoubledPercents() {
        // %% collapses to a single percent sign, while unknown names and lone percent signs stay
        // as written. When nothing is replaced, the very same string instance comes back.
        assertEquals("Hi Bob, 100%", Messages.substitute("Hi %Name%, 100%%", "name", "Bob"));
        String unknown = "a %x% b % c";
        assertSame(unknown, Messages.substitute(unknown, "y", 1));
        assertEquals("%x%: 2", Messages.substitute("%x%: %y%", "y", 2));
    }
    
    @Test(expected = IllegalArgumentException.class)
    public void substituteRefusesAnOddArgumentCount() {
        Messages.substitute("%a%", "a");
    }
}
