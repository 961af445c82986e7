// The stand-in's own packet between its server and client programs: a kind and the bytes of its body.
package standin.net;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

/** One message on a connection. Mod payloads travel inside {@link #PAYLOAD} packets as their codec's bytes. */
public record Packet(String kind, byte[] body) {
    // Client to server
    public static final String HELLO = "hello";
    public static final String COMMAND = "command";
    public static final String CHAT = "chat";
    public static final String ACTION = "action";
    public static final String INPUT = "input";
    public static final String QUIT = "quit";
    // Server to client
    public static final String WELCOME = "welcome";
    public static final String MESSAGE = "message";
    public static final String SOUND = "sound";
    public static final String PARTICLES = "particles";
    public static final String STATE = "state";
    public static final String PLAYERS = "players";
    public static final String BLOCKS = "blocks";
    public static final String OPEN_MENU = "open_menu";
    public static final String DISCONNECT = "disconnect";
    // Both ways
    public static final String PAYLOAD = "payload";

    public static Packet of(String kind, Consumer<FriendlyByteBuf> writer) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        writer.accept(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return new Packet(kind, bytes);
    }

    /** A reader over the body. */
    public FriendlyByteBuf in() {
        return new FriendlyByteBuf(Unpooled.wrappedBuffer(body));
    }
}
