package dev.fenvito.wouldyourather;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds translatable text with a fallback string.
 *
 * A missing translation shows the fallback instead of the raw key.
 */
public final class Lang {

    private Lang() {}

    /**
     * Every key gets the "wouldyourather." prefix, so "book.title.name" is looked up as
     * "wouldyourather.book.title.name". Callers pass keys without it.
     */
    public static MutableComponent tr(String key, String fallback) {
        return Component.translatableWithFallback("wouldyourather." + key, fallback);
    }

    /**
     * The args fill the %s slots in order, in both the translation and the fallback.
     */
    public static MutableComponent tr(String key, String fallback, Object... args) {
        return Component.translatableWithFallback("wouldyourather." + key, fallback, args);
    }
}
