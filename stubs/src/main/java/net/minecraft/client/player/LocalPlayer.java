// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import standin.net.Packet;

/** This client's own player, mirroring the state the server sends. */
public class LocalPlayer extends Player {
    public ClientInput input;
    private boolean alive = true;

    public LocalPlayer(ClientLevel level, String name, UUID uuid, ClientInput input) {
        super(level, name, uuid);
        this.input = input;
    }

    @Override
    public ClientLevel level() {
        return (ClientLevel) super.level();
    }

    @Override
    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /** Turns the view by mouse deltas: x is yaw, y is pitch. */
    public void turn(double yaw, double pitch) {
        setYRot(getYRot() + (float) yaw);
        setXRot(getXRot() + (float) pitch);
    }

    /** Closes the menu the server opened. */
    public void closeContainer() {
        if (Minecraft.getInstance().getConnection() != null) {
            Minecraft.getInstance().getConnection().send(Packet.of(Packet.ACTION, out -> out.writeUtf("close")));
        }
    }

    /** Shows a message in this client's chat. */
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.showMessage(message, false);
    }

    /** The client's own tick: only the hurt flash counts down; the server moves the player. */
    @Override
    public void tick() {
        tickCount++;
        if (hurtTime > 0) hurtTime--;
    }
}
