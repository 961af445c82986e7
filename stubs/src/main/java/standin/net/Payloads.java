// The stand-in's payload framing: a mod payload becomes a PAYLOAD packet holding its channel id and its codec's bytes.
package standin.net;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Encodes and decodes mod payloads with the codecs registered for their direction. */
public final class Payloads {
    private Payloads() {
    }

    public static Packet encode(PayloadTypeRegistry registry, CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec = registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("No codec registered for payload " + id);
        RegistryFriendlyByteBuf body = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(body, payload);
        byte[] bytes = new byte[body.readableBytes()];
        body.readBytes(bytes);
        // The body's length goes ahead of its bytes so decode can cut the payload out. The game's
        // own custom payload packet writes no such length and lets the payload read to the
        // packet's end.
        return Packet.of(Packet.PAYLOAD, out -> {
            out.writeUtf(id.toString());
            out.writeVarInt(bytes.length);
            out.writeBytes(bytes);
        });
    }

    /** The channel a payload packet is for. */
    public static Identifier channel(Packet packet) {
        return Identifier.parse(packet.in().readUtf());
    }

    public static CustomPacketPayload decode(PayloadTypeRegistry registry, Packet packet) {
        FriendlyByteBuf in = packet.in();
        Identifier id = Identifier.parse(in.readUtf());
        byte[] bytes = new byte[in.readVarInt()];
        in.readBytes(bytes);
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec = registry.codec(id);
        if (codec == null) throw new IllegalArgumentException("No codec registered for payload " + id);
        RegistryFriendlyByteBuf body = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        CustomPacketPayload payload = codec.decode(body);
        if (body.readableBytes() > 0) throw new IllegalStateException("Payload " + id + " left " + body.readableBytes() + " bytes unread");
        return payload;
    }
}
