// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

/** Keys by type and code. Codes are the scancodes the mod uses (Esc 41, Enter 40, K 14...). */
public final class InputConstants {
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, -1);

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
