// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A one-line text field. Backspace deletes; a responder hears every change. */
public class EditBox {

    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private Component hint = Component.empty();
    private int maxLength = 32;
    private boolean focused;
    private Consumer<String> responder = value -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        responder.accept(this.value);
    }

    public String getValue() {
        return value;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** True when the click lands inside the box. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return event.x() >= x && event.x() < x + width && event.y() >= y && event.y() < y + height;
    }

    public boolean keyPressed(KeyEvent event) {
        // Only Backspace is handled, and always at the end of the text, while Minecraft's EditBox
        // also keeps a cursor and selection, deletes forward and handles copy and paste.
        if (!focused || event.key() != InputConstants.KEY_BACKSPACE || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    public boolean charTyped(CharacterEvent event) {
        if (!focused || value.length() >= maxLength || Character.isISOControl(event.codepoint())) return false;
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(x, y, x + width, y + height, 0xFF000000);
        context.text(font, value.isEmpty() && !focused ? hint : Component.literal(value + (focused ? "_" : "")), x + 4, y + (height - 8) / 2, 0xFFE0E0E0);
    }
}
