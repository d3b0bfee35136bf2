/*
 * Turns a note into its display text, following a configuration section of prefixes, suffixes and
 * per-note overrides. The constructor reads the settings and keeps only string entries whose keys
 * look like note names or indexes. It then precomputes the text of every playable note into cache
 * by calling format on each in turn. Public format serves from that cache and builds anything else
 * on demand. Every note is first moved by deltaSharp, so the lowest playable note is shown as the
 * note named by first-note-as.
 */
package ru.syradex.noteblockplus.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class NoteFormatter {
    private final Map<NoteWrapper, String> cache;
    private final Map<String, String> notesText;
    /**
     * Shown octave numbers count whole 12-step blocks from this note: it is octave 0, and the note
     * 12 steps above it is octave 1.
     */
    private final NoteWrapper mainOctaveStart;
    private final String notePrefix;
    private final String noteSuffix;
    private final String tonePrefix;
    private final String toneSuffix;
    private final String sharpedPrefix;
    private final String sharpedSuffix;
    private final String sharpedSymbol;
    private final String octavePrefix;
    private final String octaveSuffix;
    /**
     * Distance of first-note-as from the lowest playable note; it is added to every note before
     * the note is named.
     */
    private final int deltaSharp;
    private final boolean swapToneSharp;
    private final boolean putOctaveFirst;
    
    public NoteFormatter(ConfigurationSection notes) {
        if (notes == null) {
            throw new IllegalArgumentException("Notes can not be null");
        }
        NoteWrapper lowestNote = Utils.parseBukkitNote(notes.getString("first-note-as"), NoteWrapper.LOWEST_NOTE);
        deltaSharp = lowestNote.distanceFrom(NoteWrapper.LOWEST_NOTE);
        mainOctaveStart = Utils.parseBukkitNote(notes.getString("base-octave-at"), NoteWrapper.LOWEST_NOTE);
        
        notePrefix = notes.getString("note-prefix");
        noteSuffix = notes.getString("note-suffix");
        tonePrefix = notes.getString("tone-prefix");
        toneSuffix = notes.getString("tone-suffix");
        sharpedPrefix = notes.getString("sharped-prefix");
        sharpedSuffix = notes.getString("sharped-suffix");
        sharpedSymbol = notes.getString("sharped-symbol");
        swapToneSharp = notes.getBoolean("swap-tone-sharp");
        octavePrefix = notes.getString("octave-prefix");
        octaveSuffix = notes.getString("octave-suffix");
        putOctaveFirst = notes.getBoolean("put-octave-first");
        
        notesText = new HashMap<String, String>();
        for (String key: notes.getKeys(false)) {
            Object value = notes.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            // Accepted keys are a tone with optional sharp and octave (C, C#, C#1, C#-1), a
            // bracketed index with an optional note or octave prefix (note[3], octave[-1], [3]),
            // or a bare index (3). Anything else is ignored.
            if (!key.matches("^([A-G]#?(-?\\d+)?)" +
                    "|" +
                    "((note|octave)?\\[-?\\d+])" +
                    "|" +
                    "(-?\\d+)$"))
            {
                continue;
            }
            notesText.put(key, value.toString());
        }
        
        cache = new HashMap<NoteWrapper, String>();
        
        // The fill must come after every setting above is assigned, because format reads them.
        // Cache keys are the unshifted notes counted up from the lowest playable one.
        int n = NoteWrapper.TOTAL_NOTES;
        NoteWrapper note = NoteWrapper.LOWEST_NOTE;
        for (; n > 0; n--) {
            cache.put(note, format(note));
            note = note.sharped(1, false);
        }
    }
    
    public String format(NoteWrapper note) {
        String text = cache.get(note);
        // Notes outside the playable range miss the cache and are formatted again on every call.
        return text != null ? text : format(new MessageBuilder(), note).toString();
    }
    
    /**
     * A null prefix or suffix setting adds nothing here and in the helpers below, because
     * MessageBuilder ignores null strings.
     */
    private void appendTone(MessageBuilder sb, String tone) {
        sb.append(tonePrefix).append(tone).append(toneSuffix);
    }
    
    private void appendSharpedSymbol(MessageBuilder sb) {
        sb.append(sharpedPrefix).append(sharpedSymbol != null ? sharpedSymbol : "#").append(sharpedSuffix);
    }
    
    private void appendOctave(MessageBuilder sb, String octave) {
        sb.append(octavePrefix);
        sb.append(octave);
        sb.append(octaveSuffix);
    }
    
    private MessageBuilder format(MessageBuilder sb, NoteWrapper note) {
        note = note.sharped(deltaSharp, false);
        String text;
        // Index of the shifted note counted from the lowest playable note; used by the note[n],
        // [n] and bare n keys.
        String deltaNoteId = Integer.toString(note.distanceFrom(NoteWrapper.LOWEST_NOTE));
        
        sb.append(notePrefix);
        
        // Lookup order, first hit wins: note[n], then [n], then n, then tone plus octave (such as
        // F#1). Only after all of these miss is the text built from parts.
        if ((text = notesText.get("note[" + deltaNoteId + "]")) != null) {
            sb.append(text);
        } else
        if ((text = notesText.get("[" + deltaNoteId + "]")) != null) {
            sb.append(text);
        } else
        if ((text = notesText.get(deltaNoteId)) != null) {
            sb.append(text);
        } else {
            // Example with no matching keys: a sharp F in octave 1 gives tonePrefix F toneSuffix,
            // then sharpedPrefix # sharpedSuffix, then octavePrefix 1 octaveSuffix, all between
            // notePrefix and noteSuffix.
            boolean isSharped = note.isSharped();
            String keyTone = note.getTone().toString();
            String keySharpenTone = keyTone + (isSharped ? "#" : "");
            int octaveNumber = note.getOctave(mainOctaveStart);
            String keyNote = keySharpenTone + octaveNumber;
            if ((text = notesText.get(keyNote)) != null) {
                sb.append(text);
            } else {
                // An octave[n] entry replaces the digits shown for octave n.
                String octave = notesText.get("octave[" + octaveNumber + "]");
                if (octave == null) {
                    octave = Integer.toString(octaveNumber);
                }
                if (putOctaveFirst) {
                    appendOctave(sb, octave);
                }
                // A sharp tone key such as F# supplies the whole tone text, so no separate sharp
                // symbol is added. Otherwise the plain tone text, or the letter itself, is
                // followed by the sharp symbol, or preceded by it when swapToneSharp is set.
                if ((text = notesText.get(keySharpenTone)) != null) {
                    appendTone(sb, text);
                } else {
                    text = (text = notesText.get(keyTone)) != null ? text : keyTone;
                    if (!swapToneSharp) {
                        appendTone(sb, text);
                    }
                    if (isSharped) {
                        appendSharpedSymbol(sb);
                    }
                    if (swapToneSharp) {
                        appendTone(sb, text);
                    }
                }
                if (!putOctaveFirst) {
                    appendOctave(sb, octave);
                }
            }
        }
        
        sb.append(noteSuffix);
        
        return sb;
    }
}
