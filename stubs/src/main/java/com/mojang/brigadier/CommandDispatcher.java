// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds a command tree and runs whole command lines against it. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String INCORRECT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level command; a literal already registered under the same name takes on the new children. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole line for this source and runs the command of the last node reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> last = walk(root, reader, source, arguments);
        if (last.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, reader.getCursor());
        }
        return last.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Continues from a node that has just been matched (cursor right after it) and returns the deepest
     * node that the rest of the line leads to. Arguments are only added when the whole rest matches.
     */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            return node;
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                throw new CommandSyntaxException(INCORRECT, reader.getString(), reader.getCursor());
            }
            reader.skip();
        }
        int start = reader.getCursor();

        // Literals are tried before arguments; nodes the source may not use count as absent.
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source) && child instanceof LiteralCommandNode) {
                candidates.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source) && !(child instanceof LiteralCommandNode)) {
                candidates.add(child);
            }
        }
        if (candidates.isEmpty()) {
            throw new CommandSyntaxException(node == root ? UNKNOWN : INCORRECT, reader.getString(), start);
        }

        // Try each candidate in turn; if all fail, report the error found furthest into the line.
        CommandSyntaxException best = null;
        int bestAt = -1;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, Object> attempt = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, attempt)) {
                    continue;
                }
                CommandNode<S> last = walk(child, reader, source, attempt);
                arguments.putAll(attempt);
                return last;
            } catch (CommandSyntaxException e) {
                int at = e.getCursor() >= 0 ? e.getCursor() : start;
                if (at > bestAt) {
                    best = e;
                    bestAt = at;
                }
            }
        }
        reader.setCursor(start);
        throw best != null ? best : new CommandSyntaxException(UNKNOWN, reader.getString(), start);
    }
}
