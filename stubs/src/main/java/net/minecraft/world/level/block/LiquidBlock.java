// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

/** Water or lava; level 0 is a source, 1..7 flowing. */
public class LiquidBlock extends Block {
    public LiquidBlock(Properties properties) {
        super(properties.noCollision().noDrops());
    }

    @Override
    protected Map<String, Integer> defaultValues() {
        return Map.of("level", 0);
    }

    public BlockState flowing(int level) {
        return stateOf(Map.of("level", level));
    }
}
