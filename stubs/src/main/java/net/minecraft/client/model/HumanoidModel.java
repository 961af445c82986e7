// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/** A body with head, hat, arms and legs. */
public class HumanoidModel<S extends HumanoidRenderState> extends EntityModel<S> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    /** The humanoid boxes, grown by the deformation. */
    public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
        // yOffset is ignored and the parts are bare sized boxes, while Minecraft also gives each
        // part a pose and a cube origin shifted by yOffset.
        return new MeshDefinition()
                .addBox("head", 8, 8, 8, deformation)
                .addBox("hat", 8, 8, 8, new CubeDeformation(deformation.grow() + 0.5f))
                .addBox("body", 8, 12, 4, deformation)
                .addBox("right_arm", 4, 12, 4, deformation)
                .addBox("left_arm", 4, 12, 4, deformation)
                .addBox("right_leg", 4, 12, 4, deformation)
                .addBox("left_leg", 4, 12, 4, deformation);
    }
}
