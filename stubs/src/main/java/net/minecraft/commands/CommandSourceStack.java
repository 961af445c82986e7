// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Who runs a command: the console or a player, with their rights and where replies go. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final @Nullable ServerPlayer player;
    private final PermissionSet permissions;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, @Nullable ServerPlayer player, PermissionSet permissions, Consumer<Component> output) {
        this.server = server;
        this.player = player;
        this.permissions = permissions;
        this.output = output;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return player != null ? player.level() : server.overworld();
    }

    public @Nullable Entity getEntity() {
        return player;
    }

    public @Nullable ServerPlayer getPlayer() {
        return player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * For the console this stub fixes the position at the middle of block 0 0 0, where Minecraft
     * uses the overworld spawn point.
     */
    public Vec3 getPosition() {
        return player != null ? player.position() : Vec3.atCenterOf(net.minecraft.core.BlockPos.ZERO);
    }

    public PermissionSet permissions() {
        return permissions;
    }

    /** Sends a reply; operators other than the source hear of it too when {@code broadcastToOps}. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        // No game rule is checked here, unlike Minecraft: the reply always reaches the source, and
        // operators hear of it whenever broadcastToOps is set.
        Component text = message.get();
        output.accept(text);
        if (!broadcastToOps) return;
        String who = player != null ? player.nameAndId().name() : "Server";
        for (ServerPlayer op : server.getPlayerList().getPlayers()) {
            if (op != player && server.getPlayerList().isOp(op.nameAndId().name())) {
                op.sendSystemMessage(Component.literal("[" + who + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            }
        }
    }

    public void sendFailure(Component message) {
        output.accept(message.copy().withStyle(ChatFormatting.RED));
    }
}
