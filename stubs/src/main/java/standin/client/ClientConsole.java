// The stand-in client's console words: what a player types at the client program's stdin.
package standin.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;

import standin.net.Packet;

/**
 * "/command" runs a command and other text is chat; key, screen, click, press, type, scroll, hud,
 * see, blocks and mouse work on this client; select, use, useblock, useentity, break, attack, jump,
 * sprint, look and respawn are sent to the server as actions; quit leaves.
 */
public final class ClientConsole {
    private static final List<String> ACTIONS = List.of("select", "use", "useblock", "useentity", "break", "attack",
            "jump", "sprint", "look", "respawn");

    private ClientConsole() {
    }

    /** Runs one line and returns what it prints. */
    public static List<String> run(Minecraft minecraft, String line) {
        List<String> out = new ArrayList<>();
        String[] words = line.trim().split(" +");
        Screen screen = minecraft.gui.screen();
        if (line.startsWith("/")) {
            send(minecraft, Packet.of(Packet.COMMAND, buf -> buf.writeUtf(line.substring(1))));
            return out;
        }
        switch (words[0]) {
            case "key" -> {
                KeyMapping mapping = minecraft.options.byName(words[1]);
                if (mapping == null) out.add("Unknown key mapping " + words[1]);
                else if (words.length > 2) mapping.setDown(words[2].equals("down"));
                else mapping.click();
            }
            case "screen" -> {
                GuiGraphicsExtractor frame = minecraft.extractScreen();
                if (frame == null) out.add("no screen");
                else frame.texts().forEach(drawn -> out.add(drawn.toString()));
            }
            case "hud" -> minecraft.extractHud().drawn().forEach(drawn -> out.add(drawn.toString()));
            case "see" -> out.addAll(minecraft.levelExtractor.extract(minecraft));
            case "blocks" -> {
                if (minecraft.level == null) return out;
                BlockPos at = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                out.addAll(minecraft.levelExtractor.blocks(minecraft.level, at, words.length > 4 ? Integer.parseInt(words[4]) : 0));
            }
            case "mouse" -> {
                if (minecraft.player == null) return out;
                minecraft.mouseHandler.onMove(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                minecraft.mouseHandler.turnPlayer(1.0);
                String look = String.format(Locale.ROOT, "look %.1f %.1f", minecraft.player.getYRot(), minecraft.player.getXRot());
                send(minecraft, Packet.of(Packet.ACTION, buf -> buf.writeUtf(look)));
                out.add(look);
            }
            case "click", "press", "type", "scroll" -> {
                // With no screen open, a key press clicks the key mappings bound to that key.
                if (screen == null && words[0].equals("press")) {
                    InputConstants.Key pressed = InputConstants.Type.KEYBOARD.getOrCreate(Integer.parseInt(words[1]));
                    for (KeyMapping mapping : minecraft.options.keyMappings) if (mapping.getKey().equals(pressed)) mapping.click();
                } else if (screen == null) out.add("no screen");
                else onScreen(minecraft, screen, words, line);
            }
            case "quit" -> {
                send(minecraft, new Packet(Packet.QUIT, new byte[0]));
                minecraft.disconnect();
            }
            default -> {
                if (ACTIONS.contains(words[0])) {
                    if (words[0].equals("select") && minecraft.player != null) {
                        minecraft.player.getInventory().setSelectedSlot(Integer.parseInt(words[1]));
                    }
                    send(minecraft, Packet.of(Packet.ACTION, buf -> buf.writeUtf(String.join(" ", words))));
                } else {
                    send(minecraft, Packet.of(Packet.CHAT, buf -> buf.writeUtf(line)));
                }
            }
        }
        return out;
    }

    private static void onScreen(Minecraft minecraft, Screen screen, String[] words, String line) {
        switch (words[0]) {
            case "click" -> {
                int x = Integer.parseInt(words[1]);
                int y = Integer.parseInt(words[2]);
                minecraft.setMousePosition(x, y);
                screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
            }
            case "press" -> screen.keyPressed(new KeyEvent(Integer.parseInt(words[1]), 0, 0));
            case "type" -> line.substring(line.indexOf(' ') + 1).codePoints()
                    .forEach(codepoint -> screen.charTyped(new CharacterEvent(codepoint, 0)));
            default -> screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
        }
    }

    private static void send(Minecraft minecraft, Packet packet) {
        if (minecraft.getConnection() != null) minecraft.getConnection().send(packet);
    }
}
