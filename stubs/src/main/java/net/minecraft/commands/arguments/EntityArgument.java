// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Players by name or by selector: {@code @a} everyone, {@code @s} the source, {@code @p} the nearest. */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    /** What was written, resolved when the command runs. */
    public record Selector(String text, boolean single) {
        public List<ServerPlayer> resolve(CommandSourceStack source) throws CommandSyntaxException {
            List<ServerPlayer> found = new ArrayList<>();
            List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
            // Only @a, @s, @p and exact names of online players resolve in this stub; Minecraft
            // also accepts @e, @r, @n, bracketed selector arguments and UUIDs, none of which work
            // here.
            switch (text) {
                case "@a" -> found.addAll(online);
                case "@s" -> {
                    if (source.getPlayer() != null) found.add(source.getPlayer());
                }
                case "@p" -> online.stream().min(java.util.Comparator.comparingDouble(p -> p.distanceToSqr(source.getPosition())))
                        .ifPresent(found::add);
                default -> {
                    ServerPlayer named = source.getServer().getPlayerList().getPlayerByName(text);
                    if (named != null) found.add(named);
                }
            }
            if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
            if (single && found.size() > 1) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
            return found;
        }
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        if (text.isEmpty()) throw new CommandSyntaxException("Expected a player name or selector");
        if (text.startsWith("@") && !List.of("@a", "@s", "@p").contains(text)) throw new CommandSyntaxException("Unknown selector type '" + text + "'");
        if (single && text.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return new Selector(text, single);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).resolve(context.getSource());
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).resolve(context.getSource()).get(0);
    }
}
