// Stand-in for the Bukkit API's note block pitch, written for NoteBlockPlus (see README.md).
// Ids 0..24 run F#, G, G#, A, A#, B, C, C#, D, D#, E, F, F# (12), ... F# (24).
package org.bukkit;

public class Note {
    private final byte note;

    public Note(int note) {
        if (note < 0 || note > 24) {
            throw new IllegalArgumentException("The note id has to be between 0 and 24: " + note);
        }
        this.note = (byte) note;
    }

    public Note(int octave, Tone tone, boolean sharped) {
        this(octave * 12 + tone.getId(sharped));
    }

    public byte getId() {
        return note;
    }

    public int getOctave() {
        return note / 12;
    }

    public Tone getTone() {
        Tone sharpedTone = null;
        for (Tone tone : Tone.values()) {
            if (tone.id == note % 12) {
                return tone;
            }
            if (tone.sharpable && tone.getId(true) == note % 12) {
                sharpedTone = tone;
            }
        }
        return sharpedTone;
    }

    public boolean isSharped() {
        return getTone().id != note % 12;
    }

    public Note sharped() {
        return new Note(note + 1);
    }

    public Note flattened() {
        return new Note(note - 1);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Note && ((Note) obj).note == note;
    }

    @Override
    public int hashCode() {
        return note;
    }

    public enum Tone {
        G(1, true), A(3, true), B(5, false), C(6, true), D(8, true), E(10, false), F(11, true);

        private final int id;
        private final boolean sharpable;

        Tone(int id, boolean sharpable) {
            this.id = id;
            this.sharpable = sharpable;
        }

        /** Semitones above F# of the same octave. */
        int getId(boolean sharped) {
            // Here sharping B or E throws. Bukkit's getId ignores the flag instead, and its Note
            // constructor turns B# into C and E# into F.
            if (sharped && !sharpable) {
                throw new IllegalArgumentException(this + " cannot be sharped");
            }
            return sharped ? (id + 1) % 12 : id;
        }
    }
}
