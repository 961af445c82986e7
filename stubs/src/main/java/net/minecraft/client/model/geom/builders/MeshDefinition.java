// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.MeshDefinition.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

/** A model's parts before baking: named boxes, each with its size. */
public class MeshDefinition {
    private final Map<String, float[]> parts = new LinkedHashMap<>();

    /** Adds or replaces a box of the given size, grown by the deformation. */
    public MeshDefinition addBox(String name, float width, float height, float depth, CubeDeformation deformation) {
        parts.put(name, new float[] {width + deformation.grow() * 2, height + deformation.grow() * 2, depth + deformation.grow() * 2});
        return this;
    }

    /** Bakes each box into a part under the root. */
    public ModelPart bake() {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        parts.keySet().forEach(name -> children.put(name, new ModelPart(Map.of())));
        return new ModelPart(children);
    }
}
