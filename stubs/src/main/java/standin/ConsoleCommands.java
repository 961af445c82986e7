// The stand-in's own console words (op, give, setblock, summon, inspect, stop...), registered like vanilla commands.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

/** Registers the console words of the stand-in server. All but {@code list} need an operator. */
public final class ConsoleCommands {
    private static final ArgumentType<String> WORD = reader -> {
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw new CommandSyntaxException("Expected a word");
        return word;
    };
    private static final ArgumentType<Double> NUMBER = reader -> {
        String word = reader.readUnquotedString();
        try {
            return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a number, found '" + word + "'");
        }
    };

    private ConsoleCommands() {
    }

    private static boolean op(CommandSourceStack source) {
        return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    private static LiteralArgumentBuilder<CommandSourceStack> opLiteral(String name) {
        return literal(name).requires(ConsoleCommands::op);
    }

    private static int coordinate(CommandContext<CommandSourceStack> context, String name) {
        return IntegerArgumentType.getInteger(context, name);
    }

    /**
     * Accepts only absolute integers within ±30,000,000, unlike vanilla block positions, which
     * also take relative ~ and local ^ forms.
     */
    private static com.mojang.brigadier.builder.RequiredArgumentBuilder<CommandSourceStack, Integer> coord(String name) {
        return argument(name, IntegerArgumentType.integer(-30_000_000, 30_000_000));
    }

    private static void reply(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal(text), false);
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes a bare name word and always reports success, unlike vanilla op, which takes a
        // player profile and fails when that player is already an operator.
        dispatcher.register(opLiteral("op").then(argument("name", WORD).executes(c -> {
            String name = c.getArgument("name", String.class);
            c.getSource().getServer().getPlayerList().op(name);
            reply(c.getSource(), "Made " + name + " a server operator");
            return 1;
        })));
        dispatcher.register(opLiteral("deop").then(argument("name", WORD).executes(c -> {
            String name = c.getArgument("name", String.class);
            c.getSource().getServer().getPlayerList().deop(name);
            reply(c.getSource(), "Made " + name + " no longer a server operator");
            return 1;
        })));
        dispatcher.register(literal("list").executes(c -> {
            List<ServerPlayer> players = c.getSource().getServer().getPlayerList().getPlayers();
            // The maximum is fixed at 20 here, whereas vanilla list reports the server's
            // configured player limit.
            reply(c.getSource(), "There are " + players.size() + " of a max of 20 players online: "
                    + players.stream().map(p -> p.nameAndId().name()).collect(Collectors.joining(", ")));
            return players.size();
        }));
        // Takes a bare registry id and a count of 1 to 6400, unlike vanilla give, which parses
        // item components and caps the count at 100 stacks of the item.
        dispatcher.register(opLiteral("give").then(argument("targets", EntityArgument.players()).then(argument("item", WORD)
                .executes(c -> give(c, 1))
                .then(argument("count", IntegerArgumentType.integer(1, 6400)).executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        dispatcher.register(opLiteral("clear").then(argument("targets", EntityArgument.players()).executes(c -> {
            int removed = 0;
            for (ServerPlayer player : EntityArgument.getPlayers(c, "targets")) {
                Inventory inventory = player.getInventory();
                for (int slot = 0; slot < inventory.getContainerSize(); slot++) removed += inventory.getItem(slot).getCount();
                inventory.clearContent();
            }
            // Reports even when nothing was removed, whereas vanilla clear fails then; vanilla
            // clear also accepts an item filter and a maximum count.
            reply(c.getSource(), "Removed " + removed + " item(s)");
            return removed;
        })));
        // Places only the default state and reports success even when setBlockAndUpdate changed
        // nothing, whereas vanilla setblock parses block states and fails when the block is
        // already there.
        dispatcher.register(opLiteral("setblock").then(coord("x").then(coord("y").then(coord("z").then(argument("block", WORD).executes(c -> {
            BlockPos pos = new BlockPos(coordinate(c, "x"), coordinate(c, "y"), coordinate(c, "z"));
            c.getSource().getLevel().setBlockAndUpdate(pos, lookup(BuiltInRegistries.BLOCK, c.getArgument("block", String.class), "block").defaultBlockState());
            reply(c.getSource(), "Changed the block at " + pos);
            return 1;
        }))))));
        dispatcher.register(opLiteral("fill").then(coord("x1").then(coord("y1").then(coord("z1").then(coord("x2").then(coord("y2").then(coord("z2")
                .then(argument("block", WORD).executes(ConsoleCommands::fill)))))))));
        // A position is required and no NBT is read, mobs skip the finalizeSpawn that vanilla
        // summon calls, and the result is the entity's number rather than vanilla's 1.
        dispatcher.register(opLiteral("summon").then(argument("entity", WORD).then(argument("x", NUMBER).then(argument("y", NUMBER).then(argument("z", NUMBER).executes(c -> {
            EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, c.getArgument("entity", String.class), "entity");
            Entity entity = type.create(c.getSource().getLevel(), EntitySpawnReason.COMMAND);
            if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
            entity.snapTo(c.getArgument("x", Double.class), c.getArgument("y", Double.class), c.getArgument("z", Double.class), 0f, 0f);
            c.getSource().getLevel().addFreshEntity(entity);
            reply(c.getSource(), "Summoned new " + type.id() + " #" + entity.getId());
            return entity.getId();
        }))))));
        // Moves only players to absolute coordinates, with an optional dimension id that vanilla
        // tp does not take.
        dispatcher.register(opLiteral("tp").then(argument("targets", EntityArgument.players()).then(argument("x", NUMBER).then(argument("y", NUMBER).then(argument("z", NUMBER)
                .executes(c -> teleport(c, null))
                .then(argument("dimension", WORD).executes(c -> teleport(c, c.getArgument("dimension", String.class)))))))));
        dispatcher.register(opLiteral("time").then(literal("set").then(argument("ticks", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(c -> {
            int ticks = IntegerArgumentType.getInteger(c, "ticks");
            c.getSource().getLevel().setDayTime(ticks);
            reply(c.getSource(), "Set the time to " + ticks);
            return ticks;
        }))));
        // Takes no duration, unlike vanilla weather.
        dispatcher.register(opLiteral("weather")
                .then(literal("clear").executes(c -> weather(c, false, false)))
                .then(literal("rain").executes(c -> weather(c, true, false)))
                .then(literal("thunder").executes(c -> weather(c, true, true))));
        dispatcher.register(opLiteral("kill").then(argument("target", WORD).executes(ConsoleCommands::kill)));
        dispatcher.register(opLiteral("place").then(literal("structure").then(argument("id", WORD).then(coord("x").then(coord("z")
                .executes(ConsoleCommands::placeStructure))))));
        dispatcher.register(opLiteral("inspect")
                .then(literal("block").then(coord("x").then(coord("y").then(coord("z").executes(ConsoleCommands::inspectBlock)))))
                .then(literal("entities").then(coord("x").then(coord("y").then(coord("z").then(argument("r", NUMBER)
                        .executes(ConsoleCommands::inspectEntities))))))
                .then(argument("player", EntityArgument.player()).executes(c -> inspectPlayer(c.getSource(), EntityArgument.getPlayer(c, "player")))));
        dispatcher.register(opLiteral("stop").executes(c -> {
            reply(c.getSource(), "Stopping the server");
            c.getSource().getServer().execute(() -> c.getSource().getServer().stop());
            return 1;
        }));
    }

    private static <T> T lookup(Registry<T> registry, String text, String what) throws CommandSyntaxException {
        Identifier id = Identifier.tryParse(text);
        T value = id == null ? null : registry.getValue(id);
        if (value == null) throw new CommandSyntaxException("Unknown " + what + " '" + text + "'");
        return value;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Item item = lookup(BuiltInRegistries.ITEM, c.getArgument("item", String.class), "item");
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer player : targets) {
            for (int left = count; left > 0; ) {
                ItemStack stack = new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize()));
                left -= stack.getCount();
                player.getInventory().placeItemBackInInventory(stack, net.minecraft.util.Prediction.SERVER_ONLY);
            }
        }
        reply(c.getSource(), "Gave " + count + " [" + new ItemStack(item).getHoverName().getString() + "] to " + targets.size() + " player(s)");
        return targets.size();
    }

    /** Moves players within their level, or into the level of the dimension named. */
    private static int teleport(CommandContext<CommandSourceStack> c, @Nullable String dimension) throws CommandSyntaxException {
        ServerLevel level = null;
        if (dimension != null) {
            Identifier id = Identifier.tryParse(dimension);
            level = id == null ? null : c.getSource().getServer().getLevel(ResourceKey.create(Registries.DIMENSION, id));
            if (level == null) throw new CommandSyntaxException("Unknown dimension '" + dimension + "'");
        }
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer player : targets) {
            player.teleportTo(level != null ? level : player.level(), c.getArgument("x", Double.class), c.getArgument("y", Double.class), c.getArgument("z", Double.class));
        }
        reply(c.getSource(), "Teleported " + targets.size() + " player(s)");
        return targets.size();
    }

    /**
     * No volume limit applies and a fill that changes nothing still succeeds, whereas vanilla fill
     * rejects oversized areas and fails when no block changed.
     */
    private static int fill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Block block = lookup(BuiltInRegistries.BLOCK, c.getArgument("block", String.class), "block");
        BlockPos from = new BlockPos(coordinate(c, "x1"), coordinate(c, "y1"), coordinate(c, "z1"));
        BlockPos to = new BlockPos(coordinate(c, "x2"), coordinate(c, "y2"), coordinate(c, "z2"));
        int changed = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            if (c.getSource().getLevel().setBlockAndUpdate(pos, block.defaultBlockState())) changed++;
        }
        reply(c.getSource(), "Successfully filled " + changed + " block(s)");
        return changed;
    }

    private static int weather(CommandContext<CommandSourceStack> c, boolean rain, boolean thunder) {
        c.getSource().getLevel().setWeather(rain, thunder);
        reply(c.getSource(), "Set the weather to " + (thunder ? "rain & thunder" : rain ? "rain" : "clear"));
        return 1;
    }

    /** Kills a player by name or selector, or any entity by its number. */
    private static int kill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Accepts an entity number as well as a selector, which vanilla kill does not; living
        // targets take Float.MAX_VALUE generic kill damage and other entities are discarded.
        String target = c.getArgument("target", String.class);
        ServerLevel level = c.getSource().getLevel();
        List<? extends Entity> victims;
        if (target.matches("\\d+")) {
            Entity entity = level.getEntity(Integer.parseInt(target));
            if (entity == null) throw new CommandSyntaxException("No entity was found");
            victims = List.of(entity);
        } else {
            victims = List.copyOf(new EntityArgument.Selector(target, false).resolve(c.getSource()));
        }
        for (Entity victim : victims) {
            if (victim instanceof LivingEntity living) living.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
            else victim.discard();
        }
        reply(c.getSource(), "Killed " + victims.size() + " entities");
        return victims.size();
    }

    /** Builds a structure from its data file, with its corner at (x, z). */
    private static int placeStructure(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Reads the structure JSON from the class path on each call and takes only x and z,
        // whereas vanilla place structure looks the id up in the world's registries and takes a
        // full position.
        Identifier id = Identifier.tryParse(c.getArgument("id", String.class));
        if (id == null) throw new CommandSyntaxException("Invalid structure id");
        String path = "data/" + id.getNamespace() + "/worldgen/structure/" + id.getPath() + ".json";
        JsonObject json;
        try (InputStream in = ConsoleCommands.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new CommandSyntaxException("There is no structure with type \"" + id + "\"");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new CommandSyntaxException("Could not read " + path);
        }
        StructureType<?> type = lookup(BuiltInRegistries.STRUCTURE_TYPE, json.get("type").getAsString(), "structure type");
        Map<String, com.google.gson.JsonElement> fields = json.asMap();
        Structure structure = type.codec().decode(JsonOps.INSTANCE, fields).getOrThrow();
        ServerLevel level = c.getSource().getLevel();
        int x = coordinate(c, "x");
        int z = coordinate(c, "z");
        structure.place(level, level.getRandom(), x, z);
        reply(c.getSource(), "Generated " + id + " at " + x + ", " + z);
        return 1;
    }

    private static int inspectBlock(CommandContext<CommandSourceStack> c) {
        BlockPos pos = new BlockPos(coordinate(c, "x"), coordinate(c, "y"), coordinate(c, "z"));
        BlockEntity blockEntity = c.getSource().getLevel().getBlockEntity(pos);
        reply(c.getSource(), pos + ": " + c.getSource().getLevel().getBlockState(pos)
                + (blockEntity == null ? "" : " " + blockEntity.describe()));
        return 1;
    }

    private static int inspectEntities(CommandContext<CommandSourceStack> c) {
        double r = c.getArgument("r", Double.class);
        BlockPos centre = new BlockPos(coordinate(c, "x"), coordinate(c, "y"), coordinate(c, "z"));
        List<Entity> found = c.getSource().getLevel().getEntities(
                net.minecraft.world.level.entity.EntityTypeTest.forClass(Entity.class),
                new AABB(centre).inflate(r), e -> true);
        for (Entity entity : found) reply(c.getSource(), describe(entity));
        if (found.isEmpty()) reply(c.getSource(), "No entities");
        return found.size();
    }

    private static String describe(Entity entity) {
        StringBuilder out = new StringBuilder(entity.getType().id() + " #" + entity.getId() + " at " + entity.position());
        if (entity instanceof LivingEntity living) {
            out.append(" health ").append(living.getHealth()).append('/').append(living.getMaxHealth());
            out.append(attributes(living));
            for (MobEffectInstance effect : living.getActiveEffects()) out.append(" effect ").append(effect);
        }
        if (entity instanceof Mob mob && mob.getTarget() != null) out.append(" target #").append(mob.getTarget().getId());
        if (entity instanceof ItemEntity item) out.append(" item ").append(item.getItem());
        if (entity instanceof Display.BlockDisplay display) out.append(" shows ").append(display.getBlockState());
        return out.toString();
    }

    /** Every attribute whose value differs from its default or that carries modifiers. */
    private static String attributes(LivingEntity living) {
        StringBuilder out = new StringBuilder();
        for (var holder : BuiltInRegistries.ATTRIBUTE) {
            AttributeInstance instance = living.getAttribute(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(holder));
            if (instance.getValue() == holder.getDefaultValue() && instance.getModifiers().isEmpty()) continue;
            out.append(' ').append(holder).append('=').append(String.format(java.util.Locale.ROOT, "%.4f", instance.getValue()));
        }
        return out.toString();
    }

    private static int inspectPlayer(CommandSourceStack source, ServerPlayer player) {
        reply(source, player.nameAndId().name() + " at " + player.position() + " in " + player.level().dimension().location()
                + (player.isAlive() ? "" : " (dead)")
                + " health " + player.getHealth() + "/" + player.getMaxHealth() + " food " + player.getFoodData().getFoodLevel()
                + " fire " + player.getRemainingFireTicks() + (player.isSprinting() ? " sprinting" : ""));
        for (MobEffectInstance effect : player.getActiveEffects()) reply(source, "effect " + effect);
        reply(source, "attributes:" + attributes(player));
        Inventory inventory = player.getInventory();
        StringBuilder items = new StringBuilder("inventory:");
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) items.append(" [").append(slot).append(": ").append(stack)
                    .append(stack.isDamageableItem() ? " damage " + stack.getDamageValue() : "").append(']');
        }
        reply(source, items.toString());
        for (String line : source.getServer().overworld().getDataStorage().describeEntriesFor(player.getUUID().toString())) reply(source, line);
        return 1;
    }
}
