// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.jetbrains.annotations.Nullable;

import standin.net.Packet;
import standin.net.StateSync;

/** The server's world: it ticks its entities, keeps saved data, and tells players about sounds and particles. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> players() {
        return List.copyOf(players);
    }

    /** A changed block is sent to the players in this level. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Each change is sent at once here; Minecraft collects changed blocks and sends them later
        // with its chunk updates.
        if (!super.setBlock(pos, state, flags)) return false;
        Packet change = StateSync.blocks(Map.of(pos, state));
        for (ServerPlayer player : players) player.connection.send(change);
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        addFreshEntity(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player.getId());
    }

    /** Advances time and ticks every entity; dead players wait for their respawn. */
    public void tick() {
        // Day time advances every tick here, even where Minecraft's daylight-cycle game rule would
        // stop it.
        setDayTime(getDayTime() + 1);
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved() || !entity.isAlive()) continue;
            entity.tick();
        }
    }

    /** Shows particles to players within 32 blocks; returns how many players were sent them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        int sent = 0;
        // The spread dx, dy, dz and the speed are not written here, unlike Minecraft's particle
        // packet, which carries them.
        Packet packet = Packet.of(Packet.PARTICLES, out -> {
            out.writeUtf(particle.describe());
            out.writeDouble(x);
            out.writeDouble(y);
            out.writeDouble(z);
            out.writeVarInt(count);
        });
        for (ServerPlayer player : players) {
            if (player.distanceToSqr(x, y, z) <= 32 * 32) {
                player.connection.send(packet);
                sent++;
            }
        }
        return sent;
    }

    /** Tells every player in hearing range but {@code except} to play a sound. */
    @Override
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Minecraft uses a sound's fixed range when it has one; this stub always derives the range
        // from volume.
        double range = Math.max(16.0, 16.0 * volume);
        Packet packet = Packet.of(Packet.SOUND, out -> {
            out.writeUtf(sound.location().toString());
            out.writeUtf(source.getName());
            out.writeDouble(x);
            out.writeDouble(y);
            out.writeDouble(z);
            out.writeFloat(volume);
            out.writeFloat(pitch);
        });
        for (ServerPlayer player : players) {
            if (player != except && player.distanceToSqr(x, y, z) <= range * range) player.connection.send(packet);
        }
    }
}
