// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Every registered model layer, baked. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, ModelPart> roots = new HashMap<>();

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> layers) {
        layers.forEach((location, layer) -> roots.put(location, layer.bakeRoot()));
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        // Every caller shares one part baked up front, while Minecraft bakes a new one on each
        // call.
        ModelPart root = roots.get(location);
        if (root == null) throw new IllegalArgumentException("No model for layer " + location);
        return root;
    }
}
