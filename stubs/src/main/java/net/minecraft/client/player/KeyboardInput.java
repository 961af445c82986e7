// Stand-in for Minecraft's net.minecraft.client.player.KeyboardInput.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

/** Reads the movement keys from the options each tick. */
public class KeyboardInput extends ClientInput {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    @Override
    public void tick() {
        keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
                options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
        float forward = (keyPresses.forward() ? 1f : 0f) - (keyPresses.backward() ? 1f : 0f);
        float strafe = (keyPresses.left() ? 1f : 0f) - (keyPresses.right() ? 1f : 0f);
        // Unlike Minecraft, which normalizes this vector, the stub leaves diagonals at full
        // length, so forward plus left gives (1, 1).
        moveVector = new Vec2(strafe, forward);
    }
}
