/*
 * Represents a note as one integer, internalId = octave * 12 + semitone position, so shifting
 * notes and measuring distance between them are plain arithmetic. At class load the static block
 * probes the Bukkit Note type to find its lowest and highest notes and where natural A sits inside
 * a Bukkit octave. toneOffset, sharped and tones then convert between that integer and Bukkit's
 * octave, tone and sharp. Instances are immutable, compared by internalId, and may lie outside the
 * playable range, which hasBukkitNote and toBukkit mark.
 */
package ru.syradex.noteblockplus.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Note;
import org.bukkit.Note.Tone;

public class NoteWrapper {
  public static final NoteWrapper LOWEST_NOTE;
  public static final NoteWrapper HIGHEST_NOTE;
  public static final int TOTAL_NOTES;

  private static final Map<Tone, Integer> toneOffset;
  private static final boolean[] sharped;
  private static final Tone[] tones;
  private static final int toneOffsetA;

  static {
    Note note, minNote, maxNote;

    note = new Note(0);
    minNote = note;
    int octave = getOctave(note);
    {
      // Flattens from note 0 until Bukkit throws, the octave number jumps upward, or the note
      // stops changing; the 256 cap ends the loop if none of these happens.
      for (int i=0; i<256; i++) {  // infinite loop defence
        try {
          note = minNote.flattened();
        } catch (Throwable e) {
          break;
        }
        if (getOctave(note) > octave || note.equals(minNote)) {
          break;
        }
        minNote = note;
      }
    }
    
    maxNote = minNote;
    {
      // The same walk, upward from the lowest note found, locates the highest note.
      for (int i=0; i<256; i++) {  // infinite loop defence
        try {
          note = maxNote.sharped();
        } catch (Throwable e) {
          break;
        }
        if (getOctave(note) < octave || note.equals(maxNote)) {
          break;
        }
        maxNote = note;
      }
    }
    
    note = minNote;
    int deltaOctave = 0;
    {
      octave = getOctave(note);
      int aSharpFlats = 0;
      // Walks the 12 semitones from the lowest note. aSharpFlats records the step at which natural
      // A appears, and deltaOctave counts, as a negative number, the steps still inside the lowest
      // note's octave. Their sum mod 12 is A's position inside a Bukkit octave: if the lowest note
      // opens its octave and A is 3 steps up, floorMod(3 - 12, 12) = 3.
      for (int i=0; i<12; i++) {
        if (note.getTone() == Tone.A && !note.isSharped()) {
          aSharpFlats += i;
        }
        if (getOctave(note) == octave) {
          deltaOctave--;
        }
        note = note.sharped();
      }
      toneOffsetA = Utils.floorMod(aSharpFlats + deltaOctave, 12);
    }
    
    // Offsets follow the semitone gaps from A (B +2, C +3, D +5, E +7, F +8, G +10), wrapping at
    // 12. This map must be filled before fromBukkit runs below.
    toneOffset = new HashMap<Tone, Integer>();
    toneOffset.put(Tone.A, toneOffsetA);
    toneOffset.put(Tone.B, (2 + toneOffsetA) % 12);
    toneOffset.put(Tone.C, (3 + toneOffsetA) % 12);
    toneOffset.put(Tone.D, (5 + toneOffsetA) % 12);
    toneOffset.put(Tone.E, (7 + toneOffsetA) % 12);
    toneOffset.put(Tone.F, (8 + toneOffsetA) % 12);
    toneOffset.put(Tone.G, (10 + toneOffsetA) % 12);
    
    // Indexed by semitone distance above A: A, A#, B, C, C#, D, D#, E, F, F#, G, G#.
    sharped = new boolean[] {false, true, false, false, true, false, true, false, false, true, false, true};
    tones = new Tone[] {Tone.A, Tone.A, Tone.B, Tone.C, Tone.C, Tone.D, Tone.D, Tone.E, Tone.F, Tone.F, Tone.G, Tone.G};
    
    LOWEST_NOTE = fromBukkit(minNote);
    HIGHEST_NOTE = fromBukkit(maxNote);
    TOTAL_NOTES = HIGHEST_NOTE.distanceFrom(LOWEST_NOTE) + 1;
  }
  
  private static int toInternalId(int octave, Tone tone, boolean isSharped) {
    int offset = toneOffset.get(tone);
    if (isSharped) {
      // A sharp on the last position of an octave wraps to position 0 of the same octave instead
      // of moving into the next one.
      offset = (offset == 12 - 1 ? 0 : offset + 1);
    }
    return octave * 12 + offset;
  }

  private int internalId;
  private NoteWrapper(int internalId) {
    this.internalId = internalId;
  }

  public NoteWrapper sharped(int amount, boolean limited) {
    int id = internalId + amount;
    // With limited set, the result wraps into the playable range. The highest note sharped by 1
    // becomes the lowest, because floorMod(TOTAL_NOTES, TOTAL_NOTES) is 0.
    return new NoteWrapper(
        limited
            ? Utils.floorMod(id - LOWEST_NOTE.internalId, TOTAL_NOTES) + LOWEST_NOTE.internalId
            : id
    );
  }

  public NoteWrapper flattened(int amount, boolean limited) {
    return sharped(-amount, limited);
  }

  public int distanceFrom(NoteWrapper note) {
    return internalId - note.internalId;
  }

  public boolean isLowest() { return equals(LOWEST_NOTE); }
  public boolean isHighest() { return equals(HIGHEST_NOTE); }

  private boolean isSharped(int id) {
    return sharped[Utils.floorMod(id - toneOffsetA, 12)];
  }

  public boolean isSharped() { return isSharped(internalId); }
  
  public Tone getTone() {
    return tones[Utils.floorMod(internalId - toneOffsetA, 12)];
  }
  
  public int getOctave() {
    return Utils.floorDiv(internalId, 12);
  }
  
  /**
   * Octave counted from base rather than from Bukkit's octave 0; negative below base.
   */
  public int getOctave(NoteWrapper base) {
    return Utils.floorDiv(distanceFrom(base), 12);
  }
  
  public boolean hasBukkitNote() {
    return internalId >= LOWEST_NOTE.internalId && internalId <= HIGHEST_NOTE.internalId;
  }
  
  public Note toBukkit() {
    // Null for notes outside the playable range.
    return hasBukkitNote() ? new Note(getOctave(), getTone(), isSharped()) : null;
  }

  /**
   * For a white key, true when the semitone above is a black key.
   */
  public boolean isSharpable() {
    return isSharped(internalId + 1);
  }

  public boolean isFlattenable() {
    return isSharped(internalId - 1);
  }

  public static NoteWrapper fromBukkit(Note note) {
    return note == null
        ? null
        : new NoteWrapper(toInternalId(getOctave(note), note.getTone(), note.isSharped()));
  }
  
  public static NoteWrapper create(int octave, Tone tone, boolean isSharped) {
    return new NoteWrapper(toInternalId(octave, tone, isSharped));
  }
  
  @Override
  public int hashCode() {
    return internalId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    NoteWrapper other = (NoteWrapper) obj;
    return internalId == other.internalId;
  }
  public int getInternalId() {
    return internalId;
  }

  // compatibility code
  public static int getOctave(Note note) {
    return note.getOctave();
  }
}
