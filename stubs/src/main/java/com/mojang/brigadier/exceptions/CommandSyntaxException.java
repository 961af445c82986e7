// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run; optionally remembers where in the input it went wrong. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    /** The input the error refers to, or null if unknown. */
    public String getInput() {
        return input;
    }

    /** Position in the input where the error was found, or -1 if unknown. */
    public int getCursor() {
        return cursor;
    }

    /** The message, followed by the input up to the error position when that is known. */
    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int end = Math.min(cursor, input.length());
        int from = Math.max(0, end - 10);
        String before = (from > 0 ? "..." : "") + input.substring(from, end);
        return rawMessage + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
