/*
 * Runs String.format on the message only when arguments are given.
 */
package ru.syradex.noteblockplus.utils;

public class NoteBlockException extends Exception {
    public NoteBlockException(String message, Object... args) {
        super(args.length == 0 ? message : String.format(message, args));
    }
}
