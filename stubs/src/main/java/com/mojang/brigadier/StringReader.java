// Stand-in for Brigadier's com.mojang.brigadier.StringReader.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over one command line. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** Reads an optionally signed run of digits; on failure the cursor is left where it was. */
    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        if (canRead() && (peek() == '-' || peek() == '+')) {
            skip();
        }
        while (canRead() && Character.isDigit(peek())) {
            skip();
        }
        String number = string.substring(start, cursor);
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Expected integer", string, start);
        }
    }

    /** Reads everything up to (not including) the next space or the end of the input. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }
}
