// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem: only which thread draws.
package com.mojang.blaze3d.systems;

/** Knows the client's render thread, the one that ticks and draws it. */
public final class RenderSystem {
    private static volatile Thread renderThread;

    private RenderSystem() {
    }

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }
}
