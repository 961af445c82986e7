// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

/** The key of one kind of data an item stack can carry. */
public record DataComponentType<T>(String name) {
}
