/*
 * Tests PianoFormatter, which draws a 25-key keyboard as colour-coded key characters, with the key
 * of the given note in the pressed colour.
 */
package ru.syradex.noteblockplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.bukkit.ChatColor;
import org.bukkit.Note;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class PianoFormatterTest {
    
    /**
     * Each kind of white key has its own letter so the results tell them apart; RED appears as §c
     * on the pressed key.
     */
    private static final String KEYS = "white-key: W\nwhite-key-narrow: N\nwhite-key-narrow-left: L\n"
            + "white-key-narrow-right: R\nblack-key: b\nblack-color-pressed: RED\nwhite-color-pressed: RED\n";
    /**
     * One octave from F#: F# b, G N, G# b, A N, A# b, B L, C R, C# b, D N, D# b, E L, F R. A white
     * key narrows on each side where a black key sits, so B narrows on the left and C on the
     * right.
     */
    private static final String OCTAVE = "bNbNbLRbNbLR";
    
    private static String format(String pianoYaml, int noteId) {
        return new PianoFormatter(YamlConfiguration.loadConfiguration(new StringReader(pianoYaml)))
                .format(NoteWrapper.fromBukkit(new Note(noteId)));
    }
    
    @Test
    public void thePressedKeyTakesThePressedColour() {
        assertTrue(format(KEYS, 0).startsWith("§cb§fN§0b§fN"));
        assertTrue(format(KEYS, 1).startsWith("§0b§cN§0b§fN"));
        // A null note presses no key.
        String none = new PianoFormatter(YamlConfiguration.loadConfiguration(new StringReader(KEYS + "first-note-as: B0\n"))).format(null);
        assertFalse(none, none.contains("§c"));
    }
    
    @Test
    public void whiteKeysAreNarrowBesideBlackKeys() {
        assertEquals(OCTAVE + OCTAVE + "b", ChatColor.stripColor(format(KEYS, 0)));
        // Starting at B0, the first B has no black key before it inside the range, so it is drawn
        // as a full W. The 25 keys end on a B, drawn L.
        assertEquals("WRbNbLRbNbNb" + "LRbNbLRbNbNb" + "L", ChatColor.stripColor(format(KEYS + "first-note-as: B0\n", 0)));
    }
    
    @Test
    public void expandOnSharpAddsDisabledWhiteKeysAtBlackEnds() {
        // Here the range starts and ends on a black key, so a white key drawn with §7 is added at
        // each end: R before and L after.
        String piano = format(KEYS + "expand-on-sharp: true\n", 0);
        assertEquals("R" + OCTAVE + OCTAVE + "bL", ChatColor.stripColor(piano));
        assertTrue(piano, piano.startsWith("§7R§cb"));
        assertTrue(piano, piano.endsWith("§0b§7L"));
    }
}
