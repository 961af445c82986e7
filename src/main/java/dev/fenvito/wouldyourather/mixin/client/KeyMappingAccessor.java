/*
 * Mixin accessors letting mod code read whether a key mapping is held down, and read or change its
 * pending click count.
 */
package dev.fenvito.wouldyourather.mixin.client;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {

    @Accessor("isDown")
    boolean wouldyourather$isDown();

    @Accessor("clickCount")
    int wouldyourather$clickCount();

    @Accessor("clickCount")
    void wouldyourather$setClickCount(int value);
}
