// Stand-in for Minecraft's net.minecraft.client.renderer.SubmitNodeCollector: where drawn geometry would be sent.
package net.minecraft.client.renderer;

/** Collects what a renderer submits for drawing; the stand-in draws nothing. */
public interface SubmitNodeCollector {
}
