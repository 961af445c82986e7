// Stand-in for Minecraft's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

/** A piece of chat text: literal or translated, with styled siblings. */
public interface Component {

    /** The plain text, siblings included. */
    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new MutableComponent.Literal(text));
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new MutableComponent.Translated(key, null, args));
    }

    /** Translated text that shows {@code fallback} where the language has no entry for the key. */
    static MutableComponent translatableWithFallback(String key, String fallback) {
        return new MutableComponent(new MutableComponent.Translated(key, fallback, new Object[0]));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(new MutableComponent.Translated(key, fallback, args));
    }
}
