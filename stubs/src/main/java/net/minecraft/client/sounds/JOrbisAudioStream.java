// Stand-in for Minecraft's net.minecraft.client.sounds.JOrbisAudioStream, decoding with JOrbis (org.jcraft:jorbis).
package net.minecraft.client.sounds;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

/** An Ogg Vorbis stream decoded to 16-bit little-endian PCM. */
public class JOrbisAudioStream implements AutoCloseable {
    private static final int READ_SIZE = 4096;

    private final InputStream input;
    private final SyncState sync = new SyncState();
    private final StreamState stream = new StreamState();
    private final Page page = new Page();
    private final Packet packet = new Packet();
    private final Info info = new Info();
    private final DspState dsp = new DspState();
    private final Block block;
    private final AudioFormat format;
    private boolean endOfInput;

    public JOrbisAudioStream(InputStream input) throws IOException {
        this.input = input;
        Comment comment = new Comment();
        info.init();
        comment.init();
        if (!nextPage()) throw new IOException("Not an Ogg stream");
        stream.init(page.serialno());
        stream.pagein(page);
        for (int header = 0; header < 3; ) {
            int result = stream.packetout(packet);
            if (result == 0) {
                if (!nextPage()) throw new IOException("Ogg stream ended inside its headers");
                stream.pagein(page);
                continue;
            }
            if (result < 0 || info.synthesis_headerin(comment, packet) < 0) throw new IOException("Not a Vorbis stream");
            header++;
        }
        dsp.synthesis_init(info);
        block = new Block(dsp);
        format = new AudioFormat(info.rate, 16, info.channels, true, false);
    }

    public AudioFormat getFormat() {
        return format;
    }

    /** Reads the next page into {@link #page}; false at the end of the input. */
    private boolean nextPage() throws IOException {
        while (true) {
            int result = sync.pageout(page);
            if (result == 1) return true;
            if (result < 0) continue;
            if (endOfInput) return false;
            int offset = sync.buffer(READ_SIZE);
            int read = input.read(sync.data, offset, READ_SIZE);
            if (read <= 0) {
                endOfInput = true;
                sync.wrote(0);
            } else {
                sync.wrote(read);
            }
        }
    }

    /** Up to {@code frames} frames of PCM; an empty buffer at the end of the stream. */
    public ByteBuffer read(int frames) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(frames * info.channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        float[][][] pcm = new float[1][][];
        int[] index = new int[info.channels];
        while (out.hasRemaining()) {
            int samples = dsp.synthesis_pcmout(pcm, index);
            if (samples > 0) {
                int take = Math.min(samples, out.remaining() / (info.channels * 2));
                for (int i = 0; i < take; i++) {
                    for (int channel = 0; channel < info.channels; channel++) {
                        float value = Math.max(-1f, Math.min(1f, pcm[0][channel][index[channel] + i]));
                        out.putShort((short) Math.round(value * 32767f));
                    }
                }
                dsp.synthesis_read(take);
                continue;
            }
            int result = stream.packetout(packet);
            if (result == 1) {
                if (block.synthesis(packet) == 0) dsp.synthesis_blockin(block);
            } else if (result == 0) {
                if (!nextPage()) break;
                stream.pagein(page);
            }
        }
        out.flip();
        return out;
    }

    @Override
    public void close() throws IOException {
        input.close();
    }
}
