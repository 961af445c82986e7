// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.world.item.component.WrittenBookContent;

/** The item data components in use. */
public final class DataComponents {
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = new DataComponentType<>("written_book_content");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");

    private DataComponents() {
    }
}
