// Stand-in for Minecraft's net.minecraft.client.resources.sounds.Sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

/** One sound file a sound event may play. */
public record Sound(Identifier location) {
    /** The file: {@code <namespace>:sounds/<name>.ogg}. */
    public Identifier getPath() {
        return Identifier.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }
}
