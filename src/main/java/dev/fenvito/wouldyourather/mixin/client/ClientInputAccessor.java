/*
 * Mixin getters and setters for ClientInput's key-press state and movement vector, letting mod
 * code read or replace what the player's input reports by casting to this interface.
 */
package dev.fenvito.wouldyourather.mixin.client;

import net.minecraft.client.player.ClientInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientInput.class)
public interface ClientInputAccessor {

    @Accessor("keyPresses")
    Input wouldyourather$keyPresses();

    @Accessor("keyPresses")
    void wouldyourather$setKeyPresses(Input value);

    @Accessor("moveVector")
    Vec2 wouldyourather$moveVector();

    @Accessor("moveVector")
    void wouldyourather$setMoveVector(Vec2 value);
}
