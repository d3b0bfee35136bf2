/*
 * Draws a one-line piano keyboard over the playable notes, one glyph per semitone, with the
 * pressed key shown in its own colour. The constructor reads glyphs and colours and works out the
 * drawn range from startNote to endNote. It then prerenders one string per possible pressed note,
 * plus one with nothing pressed. Public format returns those strings and renders other cases on
 * demand. Rendering walks the range key by key, choosing a colour from the pressed, playable or
 * disabled state and, for white keys, a glyph from whether black keys are drawn beside it.
 */
package ru.syradex.noteblockplus.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

public class PianoFormatter {
    private final Map<NoteWrapper, String> cache;
    private final NoteWrapper startNote;
    private final NoteWrapper endNote;
    private final NoteWrapper nullNote;
    private final String pianoPrefix;
    private final String pianoSuffix;
    private final String whiteKeyWide;
    private final String whiteKeyNarrow;
    private final String whiteKeyNarrowLeft;
    private final String whiteKeyNarrowRight;
    private final String blackKey;
    
    private final String whiteColor;
    private final String whiteColorPressed;
    private final String whiteColorDisabled;
    private final String blackColor;
    private final String blackColorPressed;
    private final String blackColorDisabled;
    
    /**
     * Shift from the lowest playable note to first-note-as. Drawn keys live in this shifted space,
     * and pressed notes are shifted into it.
     */
    private final int deltaSharp;
    
    
    public PianoFormatter(ConfigurationSection piano) {
        if (piano == null) {
            throw new IllegalArgumentException("Piano can not be null");
        }
        
        boolean expandOnSharp = Utils.coalesce((Boolean) piano.get("expand-on-sharp"), false);
        
        pianoPrefix = piano.getString("piano-prefix");
        pianoSuffix = piano.getString("piano-suffix");
        NoteWrapper lowestNote = Utils.parseBukkitNote(piano.getString("first-note-as"), NoteWrapper.LOWEST_NOTE);
        deltaSharp = lowestNote.distanceFrom(NoteWrapper.LOWEST_NOTE);
        // The highest drawn key is the highest playable note moved by the same shift.
        NoteWrapper highestNote = NoteWrapper.HIGHEST_NOTE.sharped(deltaSharp, false);
        // With expand-on-sharp, an edge that would be a black key gets one more white key beyond
        // it, so the keyboard never starts or ends on a black key. That extra key has no playable
        // note, so it is drawn in the disabled colour.
        startNote = expandOnSharp && lowestNote.isSharped() ? lowestNote.flattened(1, false) : lowestNote;
        endNote = expandOnSharp && highestNote.isSharped() ? highestNote.sharped(1, false) : highestNote;
        whiteKeyWide = Utils.firstNotEmpty(piano.getString("white-key"), "\u258D");
        whiteKeyNarrow = Utils.firstNotEmpty(piano.getString("white-key-narrow"), whiteKeyWide);
        whiteKeyNarrowLeft = Utils.firstNotEmpty(piano.getString("white-key-narrow-left"), whiteKeyNarrow);
        whiteKeyNarrowRight = Utils.firstNotEmpty(piano.getString("white-key-narrow-right"), whiteKeyNarrow);
        blackKey = Utils.firstNotEmpty(piano.getString("black-key"), "\u258E");
        whiteColor = parseColor(piano.getString("white-color"), ChatColor.WHITE);
        blackColor = parseColor(piano.getString("black-color"), ChatColor.BLACK);
        whiteColorPressed = parseColor(piano.getString("white-color-pressed"), ChatColor.DARK_RED);
        blackColorPressed = parseColor(piano.getString("black-color-pressed"), ChatColor.DARK_RED);
        whiteColorDisabled = parseColor(piano.getString("white-color-disabled"), ChatColor.GRAY);
        blackColorDisabled = parseColor(piano.getString("black-color-disabled"), ChatColor.DARK_GRAY);
        // Cache key for the rendering with no key pressed, which format(null) looks up: the real
        // note just below the first drawn one.
        nullNote = startNote.flattened(deltaSharp + 1, false);
        
        cache = new HashMap<NoteWrapper, String>();
        // One entry per drawn key, keyed by the unshifted note, so format(note) is a cache hit for
        // every playable note and for the extra edge notes.
        int n = endNote.distanceFrom(startNote) + 1;
        NoteWrapper note = startNote.flattened(deltaSharp, false);
        for (; n > 0; n--) {
            cache.put(note, format(note));
            note = note.sharped(1, false);
        }
        cache.put(nullNote, format(null));
    }
    
    /**
     * Accepts a ChatColor constant name such as DARK_RED (valueOf is case-sensitive); any other
     * text is used as it stands and may carry its own § codes. A missing setting gives the default
     * colour.
     */
    private String parseColor(String colorText, ChatColor defaultColor) {
        if (colorText == null) {
            return (defaultColor != null ? defaultColor.toString() : null);
        } else {
            try {
                return ChatColor.valueOf(colorText).toString();
            } catch (IllegalArgumentException e) {
                return colorText;
            }
        }
    }
    
    public String format(NoteWrapper note) {
        String text = cache.get(note != null ? note : nullNote);
        return text != null ? text : format(new MessageBuilder(), note).toString();
    }
    
    private MessageBuilder format(MessageBuilder sb, NoteWrapper note) {
        // Shifted into drawn-key space so it can be compared with the keys walked below; null
        // leaves every key unpressed.
        NoteWrapper pressedNote = note == null ? null : note.sharped(deltaSharp, false);
        sb.append(pianoPrefix);
        int n = endNote.distanceFrom(startNote) + 1;
        note = startNote;
        for (; n > 0; n--) {
            // A colour is appended before every key, but MessageBuilder drops repeats, so a run of
            // keys in one colour costs a single code.
            format(sb, note, note.equals(pressedNote));
            note = note.sharped(1, false);
        }
        sb.append(pianoSuffix);
        
        return sb;
    }
    
    private void format(MessageBuilder sb, NoteWrapper note, boolean isPressed) {
        if (note.isSharped()) {
            // Keys whose unshifted note is outside the playable range, such as expanded edge keys,
            // get the disabled colour.
            sb.append(
                    isPressed ? blackColorPressed :
                        note.flattened(deltaSharp, false).hasBukkitNote() ? blackColor : blackColorDisabled
            );
            sb.append(blackKey);
        } else {
            sb.append(
                    isPressed ? whiteColorPressed :
                        note.flattened(deltaSharp, false).hasBukkitNote() ? whiteColor : whiteColorDisabled
            );
            // A side counts as having a black neighbour only if that black key exists and is
            // drawn, so the first and last white keys are open on their outer side. No neighbour
            // on either side gives the wide glyph, a right neighbour only gives narrow-right, a
            // left neighbour only gives narrow-left, and both give narrow.
            if (!note.isFlattenable() || note.equals(startNote)) {
                if (!note.isSharpable() || note.equals(endNote)) {
                    sb.append(whiteKeyWide);
                } else {
                    sb.append(whiteKeyNarrowRight);
                }
            } else {
                if (!note.isSharpable() || note.equals(endNote)) {
                    sb.append(whiteKeyNarrowLeft);
                } else {
                    sb.append(whiteKeyNarrow);
                }
            }
        }
    }
}
