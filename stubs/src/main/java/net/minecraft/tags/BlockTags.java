// Stand-in for Minecraft's net.minecraft.tags.BlockTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** The block tags the mod asks about. */
public final class BlockTags {
    /**
     * This stub has only five tags, while Minecraft's BlockTags defines many more.
     */
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> PLANKS = create("planks");
    public static final TagKey<Block> WOOL = create("wool");
    public static final TagKey<Block> CROPS = create("crops");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }
}
