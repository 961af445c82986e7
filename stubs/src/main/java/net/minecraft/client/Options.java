// Stand-in for Minecraft's net.minecraft.client.Options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The key mappings and the few options in use; saved as {@code name:key} lines in options.txt. */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYBOARD, 87, KeyMapping.MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYBOARD, 65, KeyMapping.MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYBOARD, 83, KeyMapping.MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYBOARD, 68, KeyMapping.MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYBOARD, 32, KeyMapping.MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYBOARD, 340, KeyMapping.MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYBOARD, 341, KeyMapping.MOVEMENT);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, KeyMapping.GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, KeyMapping.GAMEPLAY);
    public final KeyMapping keyAdvancements = new KeyMapping("key.advancements", InputConstants.Type.KEYBOARD, InputConstants.KEY_L, KeyMapping.MISC);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUp, keyLeft, keyDown, keyRight, keyJump,
            keyShift, keySprint, keyAttack, keyUse, keyAdvancements));
    private final OptionInstance<Boolean> invertMouseX = new OptionInstance<>(false);
    private final OptionInstance<Boolean> invertMouseY = new OptionInstance<>(false);
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final Path file;

    /**
     * Unlike Minecraft's Options, the constructor only resolves the file path and reads nothing
     * back from options.txt.
     */
    public Options(Path gameDir) {
        this.file = gameDir.resolve("options.txt");
    }

    public OptionInstance<Boolean> invertMouseX() {
        return invertMouseX;
    }

    public OptionInstance<Boolean> invertMouseY() {
        return invertMouseY;
    }

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public KeyMapping byName(String name) {
        for (KeyMapping mapping : keyMappings) if (mapping.getName().equals(name)) return mapping;
        return null;
    }

    public void save() {
        try {
            // Only the key mappings are written, each as key_ plus the mapping name and the key's
            // numeric code, whereas Minecraft writes every option and names keys such as
            // key.keyboard.w.
            Files.writeString(file, keyMappings.stream().map(k -> "key_" + k.getName() + ":" + k.getKey().value())
                    .collect(Collectors.joining("\n", "", "\n")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
