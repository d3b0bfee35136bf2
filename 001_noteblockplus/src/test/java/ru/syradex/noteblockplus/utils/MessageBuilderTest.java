/*
 * Checks how MessageBuilder rewrites § codes: a code with no visible text after it vanishes, a
 * colour drops formats given before it, repeats already in effect are dropped, and unknown codes
 * become §r.
 */
package ru.syradex.noteblockplus.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageBuilderTest {
    
    @Test
    public void aCodeReachesTheTextOnlyBeforeAVisibleCharacter() {
        assertEquals("§cHi", new MessageBuilder("§l§cHi§e").toString());
        assertEquals("§cA§lB", new MessageBuilder().append("§cA").append("§c§lB").toString());
        assertEquals("§c§l§oA§eB", new MessageBuilder("§c§o§lA§eB").toString());
        assertEquals("end§", new MessageBuilder("end§").toString());
        assertEquals("§c§lA§cB", new MessageBuilder("§c§lA§cB").toString());
    }
    
    @Test
    public void badCodesBecomeAReset() {
        assertEquals("§cA§rB", new MessageBuilder("§cA§zB").toString());
    }
}
