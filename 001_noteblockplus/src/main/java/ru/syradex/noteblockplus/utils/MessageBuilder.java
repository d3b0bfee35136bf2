/*
 * Accumulates chat text while parsing § formatting codes, tracking the colour and format bits in
 * force so that only codes that change the rendered result are written out. Every append overload
 * funnels into append(String). Its loop updates curColor and curFormat on each code, and before
 * each visible character it writes a colour code and/or format codes so the written state
 * (prevColor, prevFormat) catches up. That state survives between calls, so a code at the end of
 * one appended piece applies to the text of the next piece. reset() clears both the state and the
 * buffer.
 */
package ru.syradex.noteblockplus.utils;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class MessageBuilder {
    
    /**
     * Bit flags combined in curFormat and prevFormat; the order in which append writes them comes
     * from its if chain, not from these values.
     */
    private static final int MASK_BOLD          = 1;
    private static final int MASK_STRIKETHROUGH = 2;
    private static final int MASK_UNDERLINE     = 4;
    private static final int MASK_ITALIC        = 8;
    private static final int MASK_MAGIC         = 16;
    
    /**
     * Codes accepted as colours; 'r' is included, so a reset is handled like a colour that clears
     * all formats.
     */
    private static final Set<Character> colors = new HashSet<Character>(Utils.charsToCollection("0123456789abcdefr"));
    private static final boolean badCodesToReset = true;
    
    /**
     * 0 means no colour has been seen or written yet, so text before any colour code gets no
     * colour prefix.
     */
    private char curColor = 0;
    private char prevColor = 0;
    /**
     * curFormat holds the formats the input has asked for; prevFormat holds those already written
     * to sb since the last colour code.
     */
    private int curFormat = 0;
    private int prevFormat = 0;
    private final StringBuilder sb = new StringBuilder();
    
    public MessageBuilder() {
    }
    
    public MessageBuilder(String text) {
        append(text);
    }
    
    public MessageBuilder(Object... objects) {
        for (Object obj: objects) {
            append(obj);
        }
    }
    
    public int length() {
        return sb.length();
    }
    
    public boolean isEmpty() {
        return sb.length() == 0;
    }
    
    public void reset() {
        curColor = 0;
        prevColor = 0;
        curFormat = 0;
        prevFormat = 0;
        sb.setLength(0);
    }
    
    public MessageBuilder append(Object obj) {
        return obj == null ? this : append(obj.toString());
    }
    
    public MessageBuilder append(ChatColor chatColor) {
        return append(chatColor.toString());
    }
    
    /**
     * Example: "§c§cA§lB§cC" yields "§cA§lB§cC". The duplicate §c is dropped, §l is written just
     * before B, and the last §c is written again only because bold has to be switched off.
     */
    public MessageBuilder append(String str) {
        if (str == null) return this;
        boolean needTerminator = false;
        int n = str.length();
        for (int i=0; i<n; i++) {
            char c = str.charAt(i);
            // A § that is the last character has no code after it and falls through to be copied
            // as plain text.
            if (c == '\u00A7' && i+1 < n) {
                c = str.charAt(++i);
                // Codes are lowercased, so §L counts as bold and colours are stored in lowercase.
                char r = Character.toLowerCase(c);
                switch(r) {
                case 'k':
                    curFormat |= MASK_MAGIC;
                    break;
                case 'l':
                    curFormat |= MASK_BOLD;
                    break;
                case 'm':
                    curFormat |= MASK_STRIKETHROUGH;
                    break;
                case 'n':
                    curFormat |= MASK_UNDERLINE;
                    break;
                case 'o':
                    curFormat |= MASK_ITALIC;
                    break;
                // A colour code clears the format bits, as it does in the client.
                default: {
                        if (!colors.contains(r)) {
                            // Unknown codes turn into a reset instead of being skipped.
                            if (badCodesToReset) {
                                r = 'r';
                            } else {
                                continue;
                            }
                        }
                        curColor = r;
                        curFormat = 0;
                    }
                    break;
                }
            } else {
                // A colour code is needed when the colour differs or when a written format must be
                // turned off, since only a colour code clears formats; writing one leaves no
                // formats active, hence prevFormat = 0.
                if (prevColor != curColor || (prevFormat & ~curFormat) != 0) {
                    sb.append('\u00A7').append(curColor);
                    prevColor = curColor;
                    prevFormat = 0;
                }
                // Every current format is written here, including ones already active, so after a
                // colour code the surviving formats are restored.
                if (prevFormat != curFormat) {
                    if ((curFormat & MASK_BOLD) != 0) {
                        sb.append(ChatColor.BOLD);
                    }
                    if ((curFormat & MASK_STRIKETHROUGH) != 0) {
                        sb.append(ChatColor.STRIKETHROUGH);
                    }
                    if ((curFormat & MASK_UNDERLINE) != 0) {
                        sb.append(ChatColor.UNDERLINE);
                    }
                    if ((curFormat & MASK_ITALIC) != 0) {
                        sb.append(ChatColor.ITALIC);
                    }
                    if ((curFormat & MASK_MAGIC) != 0) {
                        sb.append(ChatColor.MAGIC);
                    }
                    prevFormat = curFormat;
                }
                if (needTerminator) {
                    sb.append('\u00A7');
                    needTerminator = false;
                }
                
                sb.append(c);
            }
        }
        
        return this;
    }
    
    @Override
    public String toString() {
        return sb.toString();
    }
    
    /**
     * Builds a one-off string from several parts in one call; null parts add nothing.
     */
    public static String toString(Object... objects) {
        return new MessageBuilder(objects).toString();
    }
}
