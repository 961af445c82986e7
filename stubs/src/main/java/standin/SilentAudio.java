// Stand-in for the host's sound device: a silent audio output, used only when the machine offers no line for a format.
package standin;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Offers one mixer whose source lines take PCM at real-time pace and play nothing. */
public class SilentAudio extends MixerProvider {
    private static final Logger LOGGER = LoggerFactory.getLogger(SilentAudio.class);
    private static final SilentMixer MIXER = new SilentMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {MIXER.info};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != MIXER.info) throw new IllegalArgumentException("Not the silent mixer: " + info);
        return MIXER;
    }

    /** Gives source lines only for what no other installed mixer supports, so a real device stays preferred. */
    private static class SilentMixer implements Mixer {
        private final Mixer.Info info = new Mixer.Info("Silent output", "standin", "Plays nothing, at real-time pace", "1") {};

        @Override
        public Mixer.Info getMixerInfo() {
            return info;
        }

        @Override
        public boolean isLineSupported(Line.Info line) {
            if (!(line instanceof DataLine.Info) || line.getLineClass() != SourceDataLine.class) return false;
            for (Mixer.Info other : AudioSystem.getMixerInfo()) {
                if (other != info && AudioSystem.getMixer(other).isLineSupported(line)) return false;
            }
            return true;
        }

        @Override
        public Line getLine(Line.Info line) {
            if (!isLineSupported(line)) throw new IllegalArgumentException("Not supported: " + line);
            return new SilentLine((DataLine.Info) line);
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[] {new DataLine.Info(SourceDataLine.class, (AudioFormat) null)};
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[0];
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info line) {
            return isLineSupported(line) ? new Line.Info[] {line} : new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info line) {
            return new Line.Info[0];
        }

        @Override
        public int getMaxLines(Line.Info line) {
            return isLineSupported(line) ? AudioSystem.NOT_SPECIFIED : 0;
        }

        @Override
        public Line[] getSourceLines() {
            return new Line[0];
        }

        @Override
        public Line[] getTargetLines() {
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("The silent mixer does not synchronize lines");
        }

        @Override
        public void unsynchronize(Line[] lines) {
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        @Override
        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("No controls on the silent mixer");
        }

        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    /** Sleeps for as long as each write would play, counts the bytes, and logs the count once when closed. */
    private static class SilentLine implements SourceDataLine {
        private final DataLine.Info info;
        private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80F, 6.0206F, 0.01F, -1, 0F, "dB") {};
        private AudioFormat format;
        private boolean open;
        private boolean running;
        private long played;

        SilentLine(DataLine.Info info) {
            this.info = info;
        }

        private int byteRate() {
            return (int) (format.getFrameSize() * format.getFrameRate());
        }

        @Override
        public void open(AudioFormat format, int bufferSize) {
            open(format);
        }

        @Override
        public void open(AudioFormat format) {
            this.format = format;
            open = true;
        }

        @Override
        public void open() {
            open(info.getFormats()[0]);
        }

        @Override
        public void close() {
            if (!open) return;
            open = false;
            running = false;
            LOGGER.info("Silent audio line: played {} bytes, last gain {} dB", played, gain.getValue());
        }

        @Override
        public int write(byte[] bytes, int offset, int length) {
            // Unlike a Java Sound line, which queues data in its buffer and blocks only when that
            // fills, each write sleeps for the chunk's whole playing time and skips the check that
            // length is a whole number of frames; at 44.1 kHz 16-bit stereo byteRate is 4 × 44100
            // = 176400, so 17640 bytes sleep 100 ms.
            try {
                Thread.sleep(length * 1000L / byteRate());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            played += length;
            return length;
        }

        /**
         * Returns at once, where a real line's drain blocks until its queued data has played; here
         * nothing is queued because write has already slept.
         */
        @Override
        public void drain() {
        }

        @Override
        public void flush() {
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public boolean isActive() {
            return running;
        }

        @Override
        public AudioFormat getFormat() {
            return format;
        }

        @Override
        public int getBufferSize() {
            return byteRate();
        }

        @Override
        public int available() {
            // Always a second's worth of bytes, while a real line reports the free space left in
            // its buffer.
            return byteRate();
        }

        @Override
        public int getFramePosition() {
            return (int) getLongFramePosition();
        }

        @Override
        public long getLongFramePosition() {
            return played / format.getFrameSize();
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (getLongFramePosition() * 1_000_000L / format.getFrameRate());
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return info;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public Control[] getControls() {
            return new Control[] {gain};
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return control == FloatControl.Type.MASTER_GAIN;
        }

        @Override
        public Control getControl(Control.Type control) {
            if (!isControlSupported(control)) throw new IllegalArgumentException("Not supported: " + control);
            return gain;
        }

        /**
         * Listeners are dropped, so no OPEN, START, STOP or CLOSE events reach them as they would
         * from a Java Sound line.
         */
        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }
}
