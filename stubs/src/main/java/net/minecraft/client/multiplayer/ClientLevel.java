// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** The client's view of the world: its players, the blocks the server sent, and the sounds and particles it plays. */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final List<String> particles = new ArrayList<>();

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) if (entity instanceof Player player) players.add(player);
        return players;
    }

    public void clearRemotePlayers() {
        entities.values().removeIf(entity -> entity instanceof RemotePlayer);
    }

    /** A sound from a player's own action: the client plays it only when that player is its own. */
    @Override
    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        if (player != null && player == minecraft.player) playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        // distanceDelay is ignored, so the sound plays at once; Minecraft's ClientLevel delays a
        // distant one when it is true.
        minecraft.getSoundManager().play(new SimpleSoundInstance(sound.location(), source, volume, pitch, x, y, z));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Minecraft's ClientLevel passes the particle to the level renderer; this stub records its
        // description and prints a line, dropping the velocity.
        particles.add(particle.describe());
        minecraft.gui.showLine("[particles] " + particle.describe() + String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f", x, y, z));
    }

    /** The particles added so far. */
    public List<String> particles() {
        return particles;
    }
}
