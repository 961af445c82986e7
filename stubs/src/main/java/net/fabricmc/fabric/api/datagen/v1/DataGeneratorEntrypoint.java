// Stand-in for Fabric API's net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint.
package net.fabricmc.fabric.api.datagen.v1;

/** The "fabric-datagen" entrypoint of a mod, run by the data generator. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator generator);
}
