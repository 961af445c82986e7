// The stand-in's client program: loads the mod's client entrypoint, joins the server, ticks 20 times a second, reads the player's input from stdin.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import standin.client.ClientConsole;
import standin.net.Connection;

/**
 * Usage: {@code standin.Client <name>}. The server address and port come from the settings
 * {@code standin.host} (default 127.0.0.1) and {@code standin.port} (default 25565). The game
 * folder is {@code <name>/} under the working folder.
 */
public final class Client {
    private Client() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        System.setProperty("io.netty.noUnsafe", "true");
        if (args.length != 1) {
            System.err.println("Usage: standin.Client <name>");
            System.exit(2);
        }
        Path gameDir = Path.of(args[0]);
        Files.createDirectories(gameDir);
        System.setProperty("standin.gameDir", gameDir.toString());
        Loader.initClient();
        Minecraft minecraft = new Minecraft(gameDir);
        MixinAgent.report();
        String host = System.getProperty("standin.host", "127.0.0.1");
        int port = Integer.getInteger("standin.port", 25565);
        minecraft.connect(Connection.socket(new Socket(host, port)), args[0]);
        Server.daemon("stand-in console", () -> {
            try (BufferedReader console = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = console.readLine()) != null; ) {
                    String command = line;
                    if (!command.isBlank()) minecraft.execute(() -> ClientConsole.run(minecraft, command).forEach(System.out::println));
                }
            } catch (IOException e) {
                System.err.println("Console closed: " + e.getMessage());
            }
        });
        long next = System.nanoTime();
        while (minecraft.getConnection() != null) {
            minecraft.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        System.exit(0);
    }
}
