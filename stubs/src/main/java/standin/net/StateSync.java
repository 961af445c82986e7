// The stand-in's own sync of what a client must know of the world: its player's state, the other players and the changed blocks.
package standin.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Writes on the server and applies on the client. */
public final class StateSync {
    private StateSync() {
    }

    public static Packet playerState(ServerPlayer player) {
        return Packet.of(Packet.STATE, out -> {
            out.writeUtf(player.level().dimension().location().toString());
            out.writeDouble(player.getX());
            out.writeDouble(player.getY());
            out.writeDouble(player.getZ());
            out.writeFloat(player.getYRot());
            out.writeFloat(player.getXRot());
            out.writeFloat(player.getHealth());
            out.writeFloat(player.getMaxHealth());
            out.writeBoolean(player.isAlive());
            out.writeVarInt(player.getFoodData().getFoodLevel());
            out.writeBoolean(player.isSprinting());
            out.writeVarInt(player.getRemainingFireTicks());
            Entity vehicle = player.getVehicle();
            out.writeUtf(vehicle == null ? "" : vehicle.getType().id().toString());
            out.writeVarInt(player.getInventory().getSelectedSlot());
            writeStacks(out, player.getInventory());
        });
    }

    /** Applies the player's state; when the player changed dimension, the client moves into a level of that dimension. */
    public static void applyPlayerState(Packet packet, Minecraft minecraft) {
        FriendlyByteBuf in = packet.in();
        LocalPlayer player = minecraft.player;
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.parse(in.readUtf()));
        // A change of dimension is read from this state packet, and a new ClientLevel is built on
        // the spot. The game's own client switches levels only when it handles a login or respawn
        // packet.
        if (!dimension.equals(minecraft.level.dimension())) {
            minecraft.level = new ClientLevel(minecraft, dimension);
            minecraft.level.addFreshEntity(player);
            minecraft.gui.showLine("[level] " + dimension.location());
        }
        ClientLevel level = minecraft.level;
        player.setPos(in.readDouble(), in.readDouble(), in.readDouble());
        player.setYRot(in.readFloat());
        player.setXRot(in.readFloat());
        float health = in.readFloat();
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(in.readFloat());
        float before = player.getHealth();
        player.setHealth(health);
        if (health < before) player.hurtTime = player.hurtDuration = 10;
        player.setAlive(in.readBoolean());
        player.getFoodData().setFoodLevel(in.readVarInt());
        player.setSprinting(in.readBoolean());
        player.setRemainingFireTicks(in.readVarInt());
        String vehicle = in.readUtf();
        Entity current = player.getVehicle();
        if (vehicle.isEmpty()) player.startRiding(null);
        else if (current == null || !current.getType().id().toString().equals(vehicle)) {
            player.startRiding(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(vehicle)).create(level, null));
        }
        player.getInventory().setSelectedSlot(in.readVarInt());
        for (int slot = 0, slots = in.readVarInt(); slot < slots; slot++) player.getInventory().setItem(slot, readStack(in));
    }

    /** Every player in the viewer's level but the viewer: entity id, id, name, position, held item and fire. */
    public static Packet players(List<ServerPlayer> players, ServerPlayer viewer) {
        List<ServerPlayer> others = players.stream().filter(p -> p != viewer && p.level() == viewer.level()).toList();
        return Packet.of(Packet.PLAYERS, out -> {
            out.writeVarInt(others.size());
            for (ServerPlayer other : others) {
                out.writeVarInt(other.getId());
                out.writeUUID(other.getUUID());
                out.writeUtf(other.nameAndId().name());
                out.writeDouble(other.getX());
                out.writeDouble(other.getY());
                out.writeDouble(other.getZ());
                writeStack(out, other.getMainHandItem());
                out.writeVarInt(other.getRemainingFireTicks());
            }
        });
    }

    public static void applyPlayers(Packet packet, ClientLevel level) {
        FriendlyByteBuf in = packet.in();
        // Each PLAYERS packet drops all remote players and builds them anew. The game's own client
        // adds and removes player entities one at a time, through spawn and remove packets.
        level.clearRemotePlayers();
        for (int i = in.readVarInt(); i > 0; i--) {
            int id = in.readVarInt();
            UUID uuid = in.readUUID();
            RemotePlayer other = new RemotePlayer(level, in.readUtf(), uuid);
            other.setId(id);
            other.setPos(in.readDouble(), in.readDouble(), in.readDouble());
            other.setItemInHand(InteractionHand.MAIN_HAND, readStack(in));
            other.setRemainingFireTicks(in.readVarInt());
            level.addFreshEntity(other);
        }
    }

    /** Blocks that differ from the generated ground: position, block and property values. */
    public static Packet blocks(Map<BlockPos, BlockState> blocks) {
        return Packet.of(Packet.BLOCKS, out -> {
            out.writeVarInt(blocks.size());
            blocks.forEach((pos, state) -> {
                out.writeVarInt(pos.getX());
                out.writeVarInt(pos.getY());
                out.writeVarInt(pos.getZ());
                out.writeUtf(state.getBlock().id().toString());
                out.writeVarInt(state.getValues().size());
                state.getValues().forEach((property, value) -> {
                    out.writeUtf(property);
                    out.writeVarInt(value);
                });
            });
        });
    }

    public static void applyBlocks(Packet packet, ClientLevel level) {
        FriendlyByteBuf in = packet.in();
        for (int i = in.readVarInt(); i > 0; i--) {
            BlockPos pos = new BlockPos(in.readVarInt(), in.readVarInt(), in.readVarInt());
            Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(in.readUtf()));
            Map<String, Integer> values = new HashMap<>();
            for (int j = in.readVarInt(); j > 0; j--) values.put(in.readUtf(), in.readVarInt());
            level.setBlock(pos, block.stateOf(values), 3);
        }
    }

    /** A container's stacks by slot: the player's inventory, or a chest as its screen shows it. */
    public static void writeStacks(FriendlyByteBuf out, Container container) {
        out.writeVarInt(container.getContainerSize());
        for (int slot = 0; slot < container.getContainerSize(); slot++) writeStack(out, container.getItem(slot));
    }

    public static SimpleContainer readStacks(FriendlyByteBuf in) {
        SimpleContainer container = new SimpleContainer(in.readVarInt());
        for (int slot = 0; slot < container.getContainerSize(); slot++) container.setItem(slot, readStack(in));
        return container;
    }

    /** One stack: its item's id (empty for none), count and damage. */
    private static void writeStack(FriendlyByteBuf out, ItemStack stack) {
        // Only the item id, count and damage are sent, so a stack's names, enchantments and other
        // component data do not reach the client. The game's own ItemStack stream codec also
        // carries the stack's data components.
        out.writeUtf(stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        out.writeVarInt(stack.getCount());
        out.writeVarInt(stack.getDamageValue());
    }

    private static ItemStack readStack(FriendlyByteBuf in) {
        String id = in.readUtf();
        int count = in.readVarInt();
        int damage = in.readVarInt();
        if (id.isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count);
        if (damage > 0) stack.setDamageValue(damage);
        return stack;
    }
}
