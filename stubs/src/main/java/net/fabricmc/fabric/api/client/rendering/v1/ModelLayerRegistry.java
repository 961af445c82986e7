// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The model layers mods add, built when the client loads its resources. */
public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {
    }

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        PROVIDERS.put(location, provider);
    }

    /** Builds every registered layer. */
    public static Map<ModelLayerLocation, LayerDefinition> createAll() {
        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        PROVIDERS.forEach((location, provider) -> layers.put(location, provider.createModelData()));
        return layers;
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createModelData();
    }
}
