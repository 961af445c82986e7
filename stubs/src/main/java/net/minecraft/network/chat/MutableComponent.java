// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A component whose style and siblings can change. */
public class MutableComponent implements Component {
    private final Contents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(Contents contents) {
        this.contents = contents;
    }

    /** What the component itself says, before its siblings. */
    interface Contents {
        String text();
    }

    record Literal(String text) implements Contents {
    }

    record Translated(String key, String fallback, Object[] args) implements Contents {
        @Override
        public String text() {
            String pattern = Language.getInstance().getOrDefault(key, fallback == null ? key : fallback);
            return format(pattern, args);
        }

        /** Fills {@code %s} in order and {@code %n$s} by position; {@code %%} is a percent sign. */
        private static String format(String pattern, Object[] args) {
            StringBuilder out = new StringBuilder();
            int next = 0;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                if (c != '%' || i + 1 >= pattern.length()) {
                    out.append(c);
                    continue;
                }
                char d = pattern.charAt(i + 1);
                if (d == '%') {
                    out.append('%');
                    i++;
                } else if (d == 's') {
                    out.append(arg(args, next++));
                    i++;
                } else if (Character.isDigit(d) && pattern.indexOf("$s", i) == i + 2) {
                    // Only one digit is read as the position here, so %10$s is not positional,
                    // unlike Minecraft, which accepts any number of digits.
                    out.append(arg(args, d - '1'));
                    i += 3;
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private static String arg(Object[] args, int index) {
            // A missing argument becomes empty text here, whereas Minecraft shows the whole
            // pattern unfilled.
            if (index < 0 || index >= args.length) return "";
            Object arg = args[index];
            return arg instanceof Component component ? component.getString() : String.valueOf(arg);
        }
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(contents.text());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(contents);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String toString() {
        return getString();
    }
}
