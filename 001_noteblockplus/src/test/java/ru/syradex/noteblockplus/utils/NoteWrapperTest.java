/*
 * Tests NoteWrapper's range, stepping past either end, and the round trip with org.bukkit.Note for
 * every id.
 */
package ru.syradex.noteblockplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bukkit.Note;
import org.junit.Test;

public class NoteWrapperTest {
    
    @Test
    public void rangeIsProbedFromTheBukkitNote() {
        assertEquals(new Note(0), NoteWrapper.LOWEST_NOTE.toBukkit());
        assertEquals(new Note(24), NoteWrapper.HIGHEST_NOTE.toBukkit());
        assertEquals(25, NoteWrapper.TOTAL_NOTES);
    }
    
    @Test
    public void limitedStepsWrapAtBothEnds() {
        // With the wrap flag on, one step past either end lands on the other end. With it off, the
        // step leaves the range and toBukkit returns null.
        assertEquals(NoteWrapper.LOWEST_NOTE, NoteWrapper.HIGHEST_NOTE.sharped(1, true));
        assertEquals(NoteWrapper.HIGHEST_NOTE, NoteWrapper.LOWEST_NOTE.flattened(1, true));
        assertNull(NoteWrapper.HIGHEST_NOTE.sharped(1, false).toBukkit());
        assertNull(NoteWrapper.LOWEST_NOTE.flattened(1, false).toBukkit());
    }
    
    @Test
    public void everyBukkitNoteConvertsBothWays() {
        // Each id from 0 to 24 keeps its tone and sharp, and distanceFrom the lowest note equals
        // the id.
        for (int id = 0; id <= 24; id++) {
            Note note = new Note(id);
            NoteWrapper wrapper = NoteWrapper.fromBukkit(note);
            assertEquals(note, wrapper.toBukkit());
            assertEquals(note.getTone(), wrapper.getTone());
            assertEquals(note.isSharped(), wrapper.isSharped());
            assertEquals(id, wrapper.distanceFrom(NoteWrapper.LOWEST_NOTE));
        }
    }
}
