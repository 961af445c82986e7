// Stand-in for Minecraft's net.minecraft.client.gui.Gui: the open screen, and the chat printed to the console.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Holds the screen on top, and shows messages by printing them as they arrive. */
public class Gui {
    private @Nullable Screen screen;
    private final List<String> lines = new ArrayList<>();

    public @Nullable Screen screen() {
        return screen;
    }

    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
    }

    /** A chat message, or an action-bar one when {@code overlay}. */
    public void showMessage(Component message, boolean overlay) {
        showLine((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void showLine(String line) {
        synchronized (lines) {
            lines.add(line);
        }
        System.out.println(line);
    }

    /** Everything shown so far, oldest first. */
    public List<String> lines() {
        synchronized (lines) {
            return List.copyOf(lines);
        }
    }
}
