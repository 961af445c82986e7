// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.Level;

import standin.client.MenuScreen;
import standin.net.Connection;
import standin.net.Packet;
import standin.net.Payloads;
import standin.net.StateSync;

/** The client's end of its connection: what the server sends is handled here, on the client thread. */
public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final Set<Identifier> remoteChannels = new HashSet<>();
    private final String name;

    public ClientPacketListener(Minecraft minecraft, Connection connection, String name) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.name = name;
        // Minecraft's listener sends nothing when it is built; this stub opens its own protocol
        // here, sending the player's name and the channel of each global receiver.
        connection.send(Packet.of(Packet.HELLO, out -> {
            out.writeUtf(name);
            out.writeVarInt(ClientPlayNetworking.getGlobalReceivers().size());
            ClientPlayNetworking.getGlobalReceivers().forEach(id -> out.writeUtf(id.toString()));
        }));
    }

    public boolean canSend(Identifier channel) {
        return remoteChannels.contains(channel);
    }

    public void send(Packet packet) {
        connection.send(packet);
    }

    public Connection getConnection() {
        return connection;
    }

    /** Handles what the server sent since the last tick; false once the connection is gone. */
    public boolean tick() {
        for (Packet packet : connection.drain()) {
            if (!handle(packet)) return false;
        }
        return true;
    }

    private boolean handle(Packet packet) {
        FriendlyByteBuf in = packet.in();
        switch (packet.kind()) {
            case Packet.WELCOME -> {
                int id = in.readVarInt();
                // The level is always the overworld here, whereas Minecraft's login handling takes
                // the dimension from the packet.
                ClientLevel level = new ClientLevel(minecraft, Level.OVERWORLD);
                LocalPlayer player = new LocalPlayer(level, name, in.readUUID(), new KeyboardInput(minecraft.options));
                player.setId(id);
                for (int i = in.readVarInt(); i > 0; i--) remoteChannels.add(Identifier.parse(in.readUtf()));
                level.addFreshEntity(player);
                minecraft.level = level;
                minecraft.player = player;
            }
            case Packet.PAYLOAD -> {
                ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload> handler = ClientPlayNetworking.receiver(Payloads.channel(packet));
                if (handler != null) {
                    handler.receive(Payloads.decode(PayloadTypeRegistry.clientboundPlay(), packet), new ClientPlayNetworking.Context(minecraft));
                }
            }
            case Packet.MESSAGE -> {
                String text = in.readUtf();
                minecraft.gui.showMessage(Component.literal(text), in.readBoolean());
            }
            case Packet.SOUND -> minecraft.getSoundManager().play(new SimpleSoundInstance(Identifier.parse(in.readUtf()),
                    SoundSource.valueOf(in.readUtf().toUpperCase(java.util.Locale.ROOT)), readVolume(in), 0, 0, 0, 0));
            case Packet.PARTICLES -> minecraft.gui.showLine("[particles] " + in.readUtf()
                    + String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f x%d", in.readDouble(), in.readDouble(), in.readDouble(), in.readVarInt()));
            case Packet.STATE -> {
                if (minecraft.player != null) StateSync.applyPlayerState(packet, minecraft);
            }
            case Packet.PLAYERS -> {
                if (minecraft.level != null) StateSync.applyPlayers(packet, minecraft.level);
            }
            case Packet.BLOCKS -> {
                if (minecraft.level != null) StateSync.applyBlocks(packet, minecraft.level);
            }
            case Packet.OPEN_MENU -> {
                String kind = in.readUtf();
                String title = in.readUtf();
                if (!kind.equals("chest")) minecraft.setScreenAndShow(new MenuScreen(kind, title));
                else if (minecraft.player != null) {
                    SimpleContainer chest = StateSync.readStacks(in);
                    Inventory inventory = minecraft.player.getInventory();
                    minecraft.setScreenAndShow(new ContainerScreen(new ChestMenu(0, inventory, chest), inventory, Component.literal(title)));
                }
            }
            case Packet.DISCONNECT -> {
                // Minecraft switches to a disconnected screen with the reason; this stub only
                // prints it as a line, and returning false ends tick early.
                minecraft.gui.showLine("[disconnected] " + in.readUtf());
                return false;
            }
            case Packet.QUIT -> {
                return false;
            }
            default -> throw new IllegalArgumentException("Unknown packet " + packet.kind());
        }
        return true;
    }

    /** Skips the position and reads the volume of a sound packet. */
    private static float readVolume(FriendlyByteBuf in) {
        in.readDouble();
        in.readDouble();
        in.readDouble();
        return in.readFloat();
    }
}
