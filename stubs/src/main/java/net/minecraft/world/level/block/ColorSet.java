// Stand-in for the coloured families of Minecraft 26.x (Blocks.WOOL, Items.DYE...); only the colours in use.
package net.minecraft.world.level.block;

import java.util.function.Function;

/** One entry per colour of a family such as wool or concrete. */
public record ColorSet<T>(T white, T gray, T black) {
    public static <T> ColorSet<T> of(Function<String, T> maker) {
        return new ColorSet<>(maker.apply("white"), maker.apply("gray"), maker.apply("black"));
    }
}
