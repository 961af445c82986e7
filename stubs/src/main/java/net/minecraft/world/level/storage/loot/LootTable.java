// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * A loot table. Chest tables are read from {@code data/<namespace>/loot_table/<path>.json} in the
 * game's JSON form (pools with rolls, weighted item entries, set_count); block and entity drops
 * are the stand-in's own and only named by a table here.
 */
public class LootTable {
    private final Identifier id;
    private final JsonArray pools;

    private LootTable(Identifier id, JsonArray pools) {
        this.id = id;
        this.pools = pools;
    }

    public Identifier id() {
        return id;
    }

    public static LootTable forBlock(Block block) {
        return new LootTable(Identifier.fromNamespaceAndPath(block.id().getNamespace(), "blocks/" + block.id().getPath()), new JsonArray());
    }

    public static LootTable forEntity(EntityType<?> type) {
        return new LootTable(Identifier.fromNamespaceAndPath(type.id().getNamespace(), "entities/" + type.id().getPath()), new JsonArray());
    }

    /** Reads a table from the classpath. */
    public static LootTable byKey(ResourceKey<LootTable> key) {
        Identifier id = key.location();
        String path = "data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("No loot table " + id);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new LootTable(id, json.has("pools") ? json.getAsJsonArray("pools") : new JsonArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Rolls every pool: its number of rolls, each a weighted pick of one entry. */
    public List<ItemStack> roll(RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        for (JsonElement element : pools) {
            JsonObject pool = element.getAsJsonObject();
            // Reads rolls only: the game also adds bonus_rolls scaled by luck, and it checks pool
            // and entry conditions, which are ignored here.
            int rolls = number(pool.get("rolls"), random);
            JsonArray entries = pool.getAsJsonArray("entries");
            int totalWeight = 0;
            for (JsonElement entry : entries) totalWeight += weight(entry.getAsJsonObject());
            for (int i = 0; i < rolls && totalWeight > 0; i++) {
                int pick = random.nextInt(totalWeight);
                for (JsonElement entry : entries) {
                    pick -= weight(entry.getAsJsonObject());
                    if (pick < 0) {
                        ItemStack stack = stack(entry.getAsJsonObject(), random);
                        if (!stack.isEmpty()) drops.add(stack);
                        break;
                    }
                }
            }
        }
        return drops;
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static ItemStack stack(JsonObject entry, RandomSource random) {
        // Entries other than minecraft:item, such as tag or nested loot_table entries, give
        // nothing here, though the game turns them into items.
        if (!"minecraft:item".equals(entry.get("type").getAsString())) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()));
        if (item == null) throw new IllegalArgumentException("Unknown item in loot table: " + entry.get("name"));
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                // Only set_count is applied, and its add flag is ignored; every other item
                // function the game would run is skipped.
                if ("minecraft:set_count".equals(f.get("function").getAsString())) count = number(f.get("count"), random);
            }
        }
        return new ItemStack(item, count);
    }

    /** A constant number, or a uniform {min, max} range. */
    private static int number(JsonElement json, RandomSource random) {
        if (json.isJsonPrimitive()) return json.getAsInt();
        JsonObject range = json.getAsJsonObject();
        int min = (int) range.get("min").getAsFloat();
        int max = (int) range.get("max").getAsFloat();
        return min + random.nextInt(max - min + 1);
    }

    /** Rolls the table into the container's first empty slots. */
    public void fill(Container container, ServerLevel level, RandomSource random) {
        List<ItemStack> drops = roll(random);
        LootTableEvents.MODIFY_DROPS.invoker().modifyDrops(this, new LootContext(level), drops);
        // Puts drops in order into the first empty slots, whereas the game's fill shuffles the
        // empty slots and splits stacks across them.
        int slot = 0;
        for (ItemStack drop : drops) {
            while (slot < container.getContainerSize() && !container.getItem(slot).isEmpty()) slot++;
            if (slot >= container.getContainerSize()) break;
            container.setItem(slot, drop);
        }
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
