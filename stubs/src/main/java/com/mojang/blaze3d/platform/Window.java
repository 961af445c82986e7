// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window: a fixed GUI size, there being no real window.
package com.mojang.blaze3d.platform;

/** The GUI area, in scaled pixels. */
public class Window {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;

    public int getGuiScaledWidth() {
        return GUI_WIDTH;
    }

    public int getGuiScaledHeight() {
        return GUI_HEIGHT;
    }
}
