// Stand-in for Minecraft's net.minecraft.client.player.ClientInput.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

/** The movement keys held this tick and the move direction they give. */
public class ClientInput {
    protected Input keyPresses = Input.EMPTY;
    protected Vec2 moveVector = Vec2.ZERO;

    public void tick() {
    }

    public Input keyPresses() {
        return keyPresses;
    }
}
