// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayerLocation.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/** The name of a model layer. */
public record ModelLayerLocation(Identifier model, String layer) {
    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
