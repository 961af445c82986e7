// The stand-in's connection between its server and a client: over a socket, or in memory inside one JVM.
package standin.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Sends packets to the other side; received ones wait here until the owner's main thread takes them. */
public abstract class Connection {
    private final Queue<Packet> inbox = new ConcurrentLinkedQueue<>();
    private volatile boolean open = true;

    public abstract void send(Packet packet);

    protected void receive(Packet packet) {
        inbox.add(packet);
    }

    /** The oldest packet not yet taken, or null. */
    public Packet poll() {
        return inbox.poll();
    }

    /** The packets received since the last call, in order. */
    public List<Packet> drain() {
        List<Packet> packets = new ArrayList<>();
        for (Packet packet; (packet = inbox.poll()) != null; ) packets.add(packet);
        return packets;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
    }

    /** Two connected ends inside one JVM, as an integrated server has. */
    public static Connection[] localPair() {
        Local a = new Local();
        Local b = new Local();
        a.peer = b;
        b.peer = a;
        return new Connection[] {a, b};
    }

    private static final class Local extends Connection {
        private Local peer;

        @Override
        public void send(Packet packet) {
            if (isOpen() && peer.isOpen()) peer.receive(packet);
        }

        @Override
        public void close() {
            super.close();
            if (peer.isOpen()) peer.receive(new Packet(Packet.QUIT, new byte[0]));
        }
    }

    /** A socket end: frames are the kind, the body length, then the body; a reader thread fills the inbox. */
    public static Connection socket(Socket socket) throws IOException {
        return new SocketConnection(socket);
    }

    private static final class SocketConnection extends Connection {
        private final Socket socket;
        private final DataOutputStream out;

        SocketConnection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        String kind = in.readUTF();
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        receive(new Packet(kind, body));
                    }
                } catch (EOFException e) {
                    // The other side went away.
                } catch (IOException e) {
                    if (isOpen()) System.err.println("Connection lost: " + e.getMessage());
                }
                receive(new Packet(Packet.QUIT, new byte[0]));
            }, "stand-in connection reader");
            reader.setDaemon(true);
            reader.start();
        }

        @Override
        public synchronized void send(Packet packet) {
            if (!isOpen()) return;
            try {
                out.writeUTF(packet.kind());
                out.writeInt(packet.body().length);
                out.write(packet.body());
                out.flush();
            } catch (IOException e) {
                super.close();
            }
        }

        @Override
        public void close() {
            super.close();
            try {
                socket.close();
            } catch (IOException ignored) {
                // Already closed.
            }
        }
    }
}
