// Stand-in for the 26.x client's level extractor: the world drawing, reduced to counting full redraws.
package net.minecraft.client.renderer;

/** Redraws the world. */
public class LevelExtractor {
    private int redraws;

    /** Every block is drawn again, as after a change to how blocks look. */
    public void allChanged() {
        redraws++;
    }

    public int redraws() {
        return redraws;
    }
}
