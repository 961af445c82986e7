// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

/** Keys by type and code. Keyboard codes are the windowing library's key codes (Esc 256, Enter 257, K 75...). */
public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);
    public static final int KEY_H = 72;
    public static final int KEY_J = 74;
    public static final int KEY_K = 75;
    public static final int KEY_L = 76;
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_DOWN = 264;
    public static final int KEY_UP = 265;
    public static final int KEY_NUMPADENTER = 335;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE, KEYBOARD;

        public Key getOrCreate(int code) {
            return new Key(this, code);
        }
    }

    public record Key(Type type, int value) {
    }
}
