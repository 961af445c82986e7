// Stand-in for Minecraft's net.minecraft.util.Prediction.
package net.minecraft.util;

/** Whether a change is also predicted on the client; the stand-in always applies it on the server. */
public enum Prediction {
    SERVER_ONLY
}
