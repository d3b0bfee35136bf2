/*
 * Tests NoteFormatter, which names a note from tone, sharp and octave parts configured in YAML.
 * Each case builds a formatter from inline YAML and formats the Bukkit note with the given id,
 * from 0 to 24.
 */
package ru.syradex.noteblockplus.utils;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import org.bukkit.Note;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class NoteFormatterTest {
    
    private static String format(String notesYaml, int noteId) {
        return new NoteFormatter(YamlConfiguration.loadConfiguration(new StringReader(notesYaml)))
                .format(NoteWrapper.fromBukkit(new Note(noteId)));
    }
    
    /**
     * Each part gets its own prefix and suffix, and note-prefix and note-suffix wrap the whole
     * name.
     */
    private static final String AFFIXES = "note-prefix: '<'\nnote-suffix: '>'\ntone-prefix: t\ntone-suffix: T\n"
            + "sharped-prefix: s\nsharped-suffix: S\nsharped-symbol: '♯'\noctave-prefix: o\noctave-suffix: O\n";
    
    @Test
    public void plainNamesCountOctavesFromTheLowestNote() {
        // The octave counts up at F#, the lowest note: id 6, a C, is still in octave 0, and id 12
        // starts octave 1.
        assertEquals("F#0", format("", 0));
        assertEquals("C0", format("", 6));
        assertEquals("F#2", format("", 24));
    }
    
    @Test
    public void prefixesSuffixesAndTheSharpSymbolWrapTheirParts() {
        assertEquals("<tFTs♯So1O>", format(AFFIXES, 12));
        // G has no sharp, so the sharp part and its affixes are left out.
        assertEquals("<tGTo0O>", format(AFFIXES, 1));
    }
    
    @Test
    public void swapToneSharpAndPutOctaveFirstReorderTheParts() {
        assertEquals("<s♯StFTo1O>", format(AFFIXES + "swap-tone-sharp: true\n", 12));
        assertEquals("<o1OtFTs♯S>", format(AFFIXES + "put-octave-first: true\n", 12));
    }
    
    @Test
    public void firstNoteAsShiftsAndBaseOctaveAtRenumbers() {
        // first-note-as renames the lowest note, and 24 steps later is two octaves up.
        // base-octave-at moves the octave change to C, so id 0 falls in octave -1 and id 18, a C,
        // in octave 1. An unparseable value such as H9 is ignored.
        assertEquals("A0", format("first-note-as: A0\n", 0));
        assertEquals("A2", format("first-note-as: A0\n", 24));
        assertEquals("F#-1", format("base-octave-at: C0\n", 0));
        assertEquals("C1", format("base-octave-at: C0\n", 18));
        assertEquals("F#0", format("first-note-as: H9\n", 0));
    }
    
    @Test
    public void perNoteIndexAndOctaveTextsReplaceTheirParts() {
        String texts = "'C#0': Do-diesis\nC: Do\n'D#': Re-diesis\n'note[1]': one\n'[2]': two\n3: three\n"
                + "'note[4]': four\n'[4]': not four\n'octave[1]': I\n";
        assertEquals("Do-diesis", format(texts, 7));
        assertEquals("Do0", format(texts, 6));
        assertEquals("Do#I", format(texts, 19));
        assertEquals("Re-diesis0", format(texts, 9));
        assertEquals("one", format(texts, 1));
        assertEquals("two", format(texts, 2));
        assertEquals("three", format(texts, 3));
        assertEquals("four", format(texts, 4));
        assertEquals("F#I", format(texts, 12));
    }
}
