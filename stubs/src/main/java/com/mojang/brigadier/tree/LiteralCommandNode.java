// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

/** A fixed word that must appear exactly. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /**
     * On a mismatch this stub rewinds and returns false, whereas Brigadier's parse throws
     * CommandSyntaxException.
     */
    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        if (reader.readUnquotedString().equals(literal)) {
            return true;
        }
        reader.setCursor(start);
        return false;
    }
}
