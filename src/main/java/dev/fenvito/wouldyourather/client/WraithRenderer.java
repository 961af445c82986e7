/*
 * Renders the wraith mob with a vanilla humanoid model baked from the LAYER location, and gives
 * every instance one fixed texture. createBodyLayer supplies the mesh for that location and the
 * constructor bakes it, so the layer has to be registered with that definition before a renderer
 * is built.
 */
package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.mob.WraithOfFate;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.Identifier;

/** Draws the wraith as a plain humanoid under its own texture. */
public class WraithRenderer extends HumanoidMobRenderer<WraithOfFate, WraithRenderState, HumanoidModel<WraithRenderState>> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("wouldyourather", "wraith_of_fate"), "main");
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("wouldyourather", "textures/entity/wraith_of_fate.png");

    public WraithRenderer(EntityRendererProvider.Context context) {
        // The 0.5 is the shadow radius passed to the base renderer.
        super(context, new HumanoidModel<>(context.bakeLayer(LAYER)), 0.5f);
    }

    /** The humanoid body on a 64x64 texture. */
    public static LayerDefinition createBodyLayer() {
        // The standard humanoid mesh with no deformation and no vertical offset.
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0f), 64, 64);
    }

    @Override
    public WraithRenderState createRenderState() {
        return new WraithRenderState();
    }

    @Override
    public Identifier getTextureLocation(WraithRenderState state) {
        return TEXTURE;
    }
}
