// The stand-in's server program: loads the mod, runs one flat overworld at 20 ticks a second, takes console commands from stdin.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import standin.net.Connection;

/**
 * Usage: {@code standin.Server [--datagen]}. The address and port come from the settings
 * {@code standin.host} (default 127.0.0.1) and {@code standin.port} (default 25565).
 */
public final class Server {
    private Server() {
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        System.setProperty("io.netty.noUnsafe", "true");
        if (args.length > 0 && args[0].equals("--datagen")) {
            Loader.runDataGenerators(Path.of("generated"));
            return;
        }
        Loader.initMain();
        MinecraftServer server = new MinecraftServer(Path.of(""));
        server.start();
        MixinAgent.report();
        String host = System.getProperty("standin.host", "127.0.0.1");
        int port = Integer.getInteger("standin.port", 25565);
        ServerSocket listener = new ServerSocket(port, 16, InetAddress.getByName(host));
        System.out.println("Listening on " + host + ":" + port);
        daemon("stand-in listener", () -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    server.accept(Connection.socket(socket));
                } catch (IOException e) {
                    if (!listener.isClosed()) System.err.println("Accept failed: " + e.getMessage());
                }
            }
        });
        daemon("stand-in console", () -> {
            try (BufferedReader console = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = console.readLine()) != null; ) {
                    if (!line.isBlank()) server.runConsoleCommand(line.trim());
                }
            } catch (IOException e) {
                System.err.println("Console closed: " + e.getMessage());
            }
        });
        long next = System.nanoTime();
        while (server.isRunning()) {
            server.tickServer();
            next += 50_000_000L;
            // A late tick is made up by ticking again at once, however far behind; the game's own
            // server instead logs that it can't keep up and skips the missed ticks once it falls
            // more than two seconds behind.
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
        listener.close();
        System.out.println("Stopped");
        System.exit(0);
    }

    static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
