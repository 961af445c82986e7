// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A screen over a menu's slots: each slot draws its stack and the stack's count. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected T menu;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.text(font, title, 8, 6, 0xFF404040);
        for (Slot slot : menu.slots) extractSlot(context, slot, mouseX, mouseY);
    }

    protected void extractSlot(GuiGraphicsExtractor context, Slot slot, int mouseX, int mouseY) {
        ItemStack stack = slot.getItem();
        context.item(stack, slot.x, slot.y);
        context.itemDecorations(font, stack, slot.x, slot.y);
    }

    /** Closing the screen closes the menu on the server too. */
    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
