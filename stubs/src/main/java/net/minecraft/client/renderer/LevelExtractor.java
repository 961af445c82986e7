// Stand-in for the 26.x client's level extractor: the world drawing, reduced to lines that say what one frame shows.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Draws the world: the camera, the own hands, the other players, and the blocks through their models. */
public class LevelExtractor {
    private static final SubmitNodeCollector NOTHING_DRAWN = new SubmitNodeCollector() {
    };
    private static final int FULL_BRIGHT = 0xF000F0;

    private final BlockStateModelSet blockModels = new BlockStateModelSet();
    private final Camera camera = new Camera();
    private final FirstPersonHandsAndItemsRenderer hands = new FirstPersonHandsAndItemsRenderer();
    private final ItemInHandLayer itemInHand = new ItemInHandLayer();
    private int redraws;

    /** Every block is drawn again, as after a change to how blocks look. */
    public void allChanged() {
        redraws++;
    }

    public int redraws() {
        return redraws;
    }

    /** One frame: the camera's field of view and roll, the item in the own hand, then each other player as seen. */
    public List<String> extract(Minecraft minecraft) {
        List<String> lines = new ArrayList<>();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null) return lines;
        camera.update(player.getYRot(), player.getXRot(), minecraft.options.fov().get());
        float roll = (float) Math.toDegrees(camera.rotation().getEulerAnglesYXZ(new Vector3f()).z);
        lines.add(String.format(Locale.ROOT, "camera fov %.1f roll %.1f", camera.fov(), roll));
        PoseStack pose = new PoseStack();
        ItemStack held = player.getMainHandItem();
        hands.submitArmWithItem(new PlayerRenderState(), new FirstPersonHandsAndItemsRenderState(), 0f, 0f, InteractionHand.MAIN_HAND,
                0f, held, 0f, pose, NOTHING_DRAWN, FULL_BRIGHT);
        lines.add("hand " + item(minecraft, held, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, player) + pose(pose));
        for (Player other : minecraft.level.players()) {
            if (other == player) continue;
            ItemStack stack = other.getMainHandItem();
            PoseStack otherPose = new PoseStack();
            itemInHand.submitArmWithItem(other, stack, InteractionHand.MAIN_HAND, otherPose, NOTHING_DRAWN, FULL_BRIGHT);
            lines.add(String.format(Locale.ROOT, "player %s at %.1f %.1f %.1f%s holding %s%s", other.getName().getString(),
                    other.getX(), other.getY(), other.getZ(), other.isOnFire() ? " on fire" : "",
                    item(minecraft, stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, other), pose(otherPose)));
        }
        return lines;
    }

    /** The blocks of the cube around a position as their models draw them, leaving out what draws as air. */
    public List<String> blocks(Level level, BlockPos centre, int radius) {
        List<String> lines = new ArrayList<>();
        for (int x = centre.getX() - radius; x <= centre.getX() + radius; x++) {
            for (int y = centre.getY() - radius; y <= centre.getY() + radius; y++) {
                for (int z = centre.getZ() - radius; z <= centre.getZ() + radius; z++) {
                    BlockStateModel model = blockModels.get(level.getBlockState(new BlockPos(x, y, z)));
                    if (model.state() == null) lines.add(x + " " + y + " " + z + " missing model");
                    else if (!model.state().isAir()) lines.add(x + " " + y + " " + z + " " + model.state());
                }
            }
        }
        return lines;
    }

    private static String item(Minecraft minecraft, ItemStack stack, ItemDisplayContext context, LivingEntity owner) {
        ItemStackRenderState state = new ItemStackRenderState();
        minecraft.getItemModelResolver().appendItemLayers(state, stack, context, minecraft.level, owner, 0);
        return state.layers.isEmpty() ? "nothing" : state.describe();
    }

    /** How the held item is scaled and turned, in degrees about x, y and z. */
    private static String pose(PoseStack pose) {
        Vector3f scale = pose.pose().getScale(new Vector3f());
        Vector3f turn = pose.pose().getNormalizedRotation(new Quaternionf()).getEulerAnglesXYZ(new Vector3f());
        return String.format(Locale.ROOT, " pose scale %.2f turn %d %d %d", scale.x,
                Math.round(Math.toDegrees(turn.x)), Math.round(Math.toDegrees(turn.y)), Math.round(Math.toDegrees(turn.z)));
    }
}
