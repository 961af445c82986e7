// Stand-in for Minecraft's net.minecraft.client.player.ClientInput. The accessor mixin the mod declares
// for it (ClientInputAccessor) is applied here by implementing it, since the stand-in does not weave mixins.
package net.minecraft.client.player;

import dev.fenvito.wouldyourather.mixin.client.ClientInputAccessor;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

/** The movement keys held this tick and the move direction they give. */
public class ClientInput implements ClientInputAccessor {
    protected Input keyPresses = Input.EMPTY;
    protected Vec2 moveVector = Vec2.ZERO;

    public void tick() {
    }

    public Input keyPresses() {
        return keyPresses;
    }

    @Override
    public Input wouldyourather$keyPresses() {
        return keyPresses;
    }

    @Override
    public void wouldyourather$setKeyPresses(Input value) {
        keyPresses = value;
    }

    @Override
    public Vec2 wouldyourather$moveVector() {
        return moveVector;
    }

    @Override
    public void wouldyourather$setMoveVector(Vec2 value) {
        moveVector = value;
    }
}
