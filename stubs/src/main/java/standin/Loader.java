// The stand-in's loader step: fills the registries and runs each mod entrypoint once per JVM, as Fabric Loader does.
package standin;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.Bootstrap;

/** Runs the "main", "client" and "fabric-datagen" entrypoints that fabric.mod.json names. */
public final class Loader {
    private static boolean mainDone;
    private static boolean clientDone;

    private Loader() {
    }

    public static synchronized void initMain() {
        if (mainDone) return;
        mainDone = true;
        Bootstrap.bootStrap();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
    }

    public static synchronized void initClient() {
        initMain();
        if (clientDone) return;
        clientDone = true;
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    public static void runDataGenerators(Path output) {
        initMain();
        FabricDataGenerator generator = new FabricDataGenerator(output);
        FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)
                .forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
    }
}
