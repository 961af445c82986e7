// Stand-in for Fabric API's net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

/** Where generated data goes. */
public class FabricDataGenerator {
    private final Path outputFolder;

    public FabricDataGenerator(Path outputFolder) {
        this.outputFolder = outputFolder;
    }
}
