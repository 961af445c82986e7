// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.phys.Vec3;

import standin.net.Packet;
import standin.net.StateSync;

/** A player on the server, joined through a connection. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private Input lastClientInput = Input.EMPTY;
    private int containerCounter;
    /** The motion the player's own client moves it by: walking, jumping, falling. */
    private Vec3 clientMotion = Vec3.ZERO;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** An operator's rights, or none. */
    public PermissionSet permissions() {
        return new PermissionSet(server.getPlayerList().getOpLevel(this));
    }

    /** A command source acting as this player, with their operator rights. */
    public net.minecraft.commands.CommandSourceStack createCommandSourceStack() {
        return new net.minecraft.commands.CommandSourceStack(server, this, permissions(), this::sendSystemMessage);
    }

    public Input getLastClientInput() {
        return lastClientInput;
    }

    public void setLastClientInput(Input input) {
        this.lastClientInput = input;
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /** Shows a message in chat, or on the action bar when {@code overlay}. */
    public void sendSystemMessage(Component message, boolean overlay) {
        connection.send(Packet.of(Packet.MESSAGE, out -> {
            out.writeUtf(message.getString());
            out.writeBoolean(overlay);
        }));
    }

    /** Opens a menu and tells the client its kind and title, and a chest's stacks by slot. */
    public java.util.OptionalInt openMenu(MenuProvider provider) {
        closeContainer();
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, getInventory(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        connection.send(Packet.of(Packet.OPEN_MENU, out -> {
            out.writeUtf(menu.kind());
            out.writeUtf(provider.getDisplayName().getString());
            if (menu instanceof ChestMenu chest) StateSync.writeStacks(out, chest.getContainer());
        }));
        return java.util.OptionalInt.of(menu.containerId);
    }

    /** Moves the player into another level, or within its own. */
    public void teleportTo(ServerLevel level, double x, double y, double z) {
        if (level != level()) {
            level().removePlayer(this);
            level.addNewPlayer(this);
        }
        teleportTo(x, y, z);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    @Override
    protected void onDeath(ServerLevel level) {
        closeContainer();
        for (int slot = 0; slot < getInventory().getContainerSize(); slot++) {
            drop(getInventory().getItem(slot), true, net.minecraft.util.Prediction.SERVER_ONLY);
            getInventory().setItem(slot, net.minecraft.world.item.ItemStack.EMPTY);
        }
        server.getPlayerList().broadcastSystemMessage(Component.literal(nameAndId().name() + " died"), false);
    }

    /** The client moves its player, so a motion the server changed holds only when it was marked to be sent. */
    @Override
    public void tick() {
        if (!hurtMarked) setDeltaMovement(clientMotion);
        hurtMarked = false;
        super.tick();
        clientMotion = getDeltaMovement();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public void jumpFromGround() {
        super.jumpFromGround();
        clientMotion = getDeltaMovement();
    }

    /** Walks where the held movement keys point from the way the player faces, at its movement speed. */
    @Override
    protected void aiStep() {
        float forward = (lastClientInput.forward() ? 1 : 0) - (lastClientInput.backward() ? 1 : 0);
        float strafe = (lastClientInput.left() ? 1 : 0) - (lastClientInput.right() ? 1 : 0);
        if (forward == 0 && strafe == 0) return;
        double yaw = Math.toRadians(getYRot());
        Vec3 walk = new Vec3(strafe * Math.cos(yaw) - forward * Math.sin(yaw), 0, forward * Math.cos(yaw) + strafe * Math.sin(yaw))
                .normalize().scale(getAttributeValue(Attributes.MOVEMENT_SPEED));
        setDeltaMovement(walk.x, getDeltaMovement().y, walk.z);
    }
}
