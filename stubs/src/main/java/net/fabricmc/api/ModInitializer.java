// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer.
package net.fabricmc.api;

/** The "main" entrypoint of a mod, run on both sides at start. */
public interface ModInitializer {
    void onInitialize();
}
