package dev.fenvito.wouldyourather.client;

import dev.fenvito.wouldyourather.WouldYouRather;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

/** Plays an OGG sound straight to a mixer on its own thread. */
final class RawAudioPlayer {

	// Read in small chunks, so the thread notices stop() and a change of
	// gain quickly.
	private static final int CHUNK_FRAMES = 8192;

	/**
	 * Both fields are only written under the class lock in start and stop.
	 */
	private static Thread thread;
	private static AtomicBoolean running;

	/* The gain to apply to the next chunk, as a plain linear multiplier.
	   Written by setGain, read by the audio thread: a single volatile float,
	   because a race here can only ever mean one chunk at the wrong
	   loudness. */
	private static volatile float gain = 1.0F;

	private RawAudioPlayer() {
	}

	static synchronized void start(SoundEvent event) {
		// A second start while a thread is still alive is ignored.
		if (thread != null && thread.isAlive()) {
			return;
		}
		// Each thread gets its own token. A later start replaces the field but never the token an
		// older thread holds.
		AtomicBoolean token = new AtomicBoolean(true);
		running = token;
		thread = new Thread(() -> run(event, token), "wouldyourather-locked-radio");
		// Daemon, so a playing thread does not keep the JVM alive on exit.
		thread.setDaemon(true);
		thread.start();
	}

	static synchronized void stop() {
		if (running != null) {
			running.set(false);
		}
		// The thread will notice within one chunk and close the line itself.
		thread = null;
	}

	/** @param linear 1.0 is full volume, 0.0 is silence */
	static void setGain(float linear) {
		gain = linear;
	}

	/**
	 * This parameter shadows the field, so the thread only ever checks its own token.
	 */
	private static void run(SoundEvent event, AtomicBoolean running) {
		Minecraft client = Minecraft.getInstance();

		Identifier location = resolve(client, event);
		if (location == null) {
			WouldYouRather.LOGGER.warn("Locked Radio: could not resolve a sound file for {}", event.location());
			return;
		}
		WouldYouRather.LOGGER.info("Locked Radio: resolved {} to resource {}", event.location(), location);

		SourceDataLine line = null;
		try {
			// Loop by reopening the stream until stopped.
			while (running.get()) {
				try (InputStream stream = client.getResourceManager().open(location);
						JOrbisAudioStream audio = new JOrbisAudioStream(stream)) {

					// The line opens once, with the format of the first decode. Later passes reuse
					// it without reopening.
					if (line == null) {
						AudioFormat format = audio.getFormat();
						WouldYouRather.LOGGER.info("Locked Radio: decoded format {}", format);

						line = AudioSystem.getSourceDataLine(format);
						line.open(format);
						line.start();
						WouldYouRather.LOGGER.info("Locked Radio: audio line open and started");
					}

					ByteBuffer buffer;
					// An empty buffer means the end of the file, which leads the outer loop to
					// reopen it. Gain is set per chunk, so setGain takes effect within one chunk.
					while (running.get() && (buffer = audio.read(CHUNK_FRAMES)).hasRemaining()) {
						applyGain(line);
						byte[] pcm = new byte[buffer.remaining()];
						buffer.get(pcm);
						line.write(pcm, 0, pcm.length);
					}
				}
			}
		} catch (Exception e) {
			WouldYouRather.LOGGER.warn("Locked Radio: playback failed", e);
		} finally {
			if (line != null) {
				line.stop();
				line.close();
			}
		}
	}

	/**
	 * Set the line's own master gain, in decibels, from the linear multiplier.
	 * Does nothing if the line has no master gain control.
	 */
	private static void applyGain(SourceDataLine line) {
		if (!line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
			return;
		}
		FloatControl control = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
		// For example, 0.5 gives about -6.02 dB. Zero is raised to 1.0e-4, giving -80 dB rather
		// than log10(0). The result is then held to the control's range.
		float decibels = (float) (20.0 * Math.log10(Math.max(1.0e-4, gain)));
		control.setValue(Math.max(control.getMinimum(), Math.min(control.getMaximum(), decibels)));
	}

	@SuppressWarnings({"deprecation", "DataFlowIssue"})
	private static Identifier resolve(Minecraft client, SoundEvent event) {
		try {
			// A random variant of the event is picked. Any failure gives null, and run logs it and
			// ends.
			return client.getSoundManager().getSoundEvent(event.location())
					.getSound(RandomSource.create()).getPath();
		} catch (Exception e) {
			return null;
		}
	}
}
