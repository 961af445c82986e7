// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer.
package net.fabricmc.api;

/** The "client" entrypoint of a mod, run by the client at start. */
public interface ClientModInitializer {
    void onInitializeClient();
}
