// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, ticked 20 times a second, drawing one frame per tick into a recorder.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.file.Path;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelExtractor;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import standin.net.Connection;
import standin.net.Packet;

/**
 * The game client. On start it builds every registered model layer and entity renderer, as the
 * game does when it loads resources. Each tick handles what the server sent, runs queued tasks,
 * reports the held keys, fires the end-of-tick event, and draws one frame.
 */
public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui();
    public final Font font = new Font();
    public final Options options;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public final LevelExtractor levelExtractor = new LevelExtractor();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final SoundManager soundManager = new SoundManager(this);
    private final Window window = new Window();
    private final ResourceManager resourceManager = new ResourceManager();
    private final Hud hud = new Hud(this);
    private final Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private @Nullable ClientPacketListener connection;
    private Input sentInput = Input.EMPTY;
    private int mouseX = -1;
    private int mouseY = -1;

    public Minecraft(Path gameDir) {
        instance = this;
        RenderSystem.initRenderThread();
        this.options = new Options(gameDir);
        options.keyMappings.addAll(KeyMappingHelper.registered());
        EntityModelSet models = new EntityModelSet(ModelLayerRegistry.createAll());
        this.entityRenderers = EntityRendererRegistry.createAll(new EntityRendererProvider.Context(models));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public Window getWindow() {
        return window;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    public ItemModelResolver getItemModelResolver() {
        return itemModelResolver;
    }

    public Map<EntityType<?>, EntityRenderer<?, ?>> getEntityRenderers() {
        return entityRenderers;
    }

    /** Joins a server over the connection under the given name. */
    public void connect(Connection connection, String name) {
        this.connection = new ClientPacketListener(this, connection, name);
    }

    /** Runs a task on the client thread, after this tick's packets. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Shows a screen in place of the current one, or none. */
    public void setScreenAndShow(@Nullable Screen screen) {
        Screen old = gui.screen();
        if (old != null) old.removed();
        gui.setScreen(screen);
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** The mouse position screens are drawn with, as left by the last click. */
    public void setMousePosition(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    public void tick() {
        if (connection != null && !connection.tick()) disconnect();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (player != null) {
            player.tick();
            handleKeybinds();
            player.input.tick();
            Input input = player.input.keyPresses();
            if (!input.equals(sentInput) && connection != null) {
                sentInput = input;
                connection.send(Packet.of(Packet.INPUT, out -> {
                    out.writeBoolean(input.forward());
                    out.writeBoolean(input.backward());
                    out.writeBoolean(input.left());
                    out.writeBoolean(input.right());
                    out.writeBoolean(input.jump());
                    out.writeBoolean(input.shift());
                    out.writeBoolean(input.sprint());
                }));
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        hud.tick();
        extractScreen();
        extractHud();
    }

    /** Clicks of the attack and use keys: an attack hits the other player looked at within reach, a use uses the held item. */
    private void handleKeybinds() {
        while (options.keyAttack.consumeClick()) {
            Vec3 look = player.getViewVector(1f);
            for (Player other : player.level().players()) {
                Vec3 towards = other.position().subtract(player.position());
                if (other != player && towards.length() < 3 && towards.normalize().dot(look) > 0.8) {
                    connection.send(Packet.of(Packet.ACTION, out -> out.writeUtf("attack " + other.getId())));
                    break;
                }
            }
        }
        while (options.keyUse.consumeClick()) connection.send(Packet.of(Packet.ACTION, out -> out.writeUtf("use")));
    }

    /** One frame of the open screen, or null when none is open. */
    public @Nullable GuiGraphicsExtractor extractScreen() {
        Screen screen = gui.screen();
        if (screen == null) return null;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        screen.extractRenderState(graphics, mouseX, mouseY, 1.0f);
        return graphics;
    }

    /** One frame of the HUD. */
    public GuiGraphicsExtractor extractHud() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        hud.extractRenderState(graphics, DeltaTracker.ONE);
        return graphics;
    }

    /** Leaves the server: the disconnect event fires and the world is dropped. */
    public void disconnect() {
        if (connection == null) return;
        ClientPacketListener old = connection;
        connection = null;
        old.getConnection().close();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(old, this);
        setScreenAndShow(null);
        player = null;
        level = null;
    }
}
