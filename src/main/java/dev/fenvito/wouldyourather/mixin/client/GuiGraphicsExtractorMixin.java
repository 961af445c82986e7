package dev.fenvito.wouldyourather.mixin.client;

import dev.fenvito.wouldyourather.client.Illusions;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsExtractorMixin {

    /**
     * The count printed over a slot becomes Miscounted's number for that stack and place; a null
     * keeps the real count.
     */
    @Redirect(method = "itemDecorations", at = @At(value = "INVOKE", target = "Ljava/lang/String;valueOf(I)Ljava/lang/String;"))
    private String wouldyourather$miscount(int count, Font font, ItemStack stack, int x, int y) {
        Integer shown = Illusions.countedAs(stack, x, y);
        return String.valueOf(shown == null ? count : shown);
    }
}
