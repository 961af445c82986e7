/*
 * Sets the timers as an operator while a second client records the settings payloads sent to it,
 * then rewrites the config file by hand and reloads it. Each step checks chat text, the saved
 * file, the live config or the last payload received, and the last steps time the first question
 * after a reload.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.config.WouldYouRatherConfig;
import dev.fenvito.wouldyourather.net.AskPayload;
import dev.fenvito.wouldyourather.net.SettingsPayload;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Interval and answer time set within their bounds, the config file re-read and clamped, the timer restarted. */
class TimersTest {
    @Test
    void operatorSetsTimersWithinBoundsAndReloadClampsTheFile() throws Exception {
        try (Game game = Game.start("Alice", true)) {
            BareClient bob = new BareClient(game.server, "Bob");
            game.tick(2);
            Path file = Path.of("config", "wouldyourather.json");
            // The interval is given in minutes and saved in seconds, so 5 becomes 300.
            game.type("/wouldyourather every 5");
            game.type("/wouldyourather timer 30");
            assertTrue(game.shown("A question every 5 minutes.") && game.shown("30 seconds to decide."));
            assertTrue(Files.readString(file).contains("\"intervalSeconds\": 300"));
            SettingsPayload sent = bob.received(SettingsPayload.class).getLast();
            assertEquals(300, sent.intervalSeconds());
            assertEquals(30, sent.answerSeconds());

            // Both values are out of range (the interval must be at least 1, the answer time at
            // most 120), so each command fails and the earlier 300 and 30 stay.
            game.type("/wouldyourather every 0");
            game.type("/wouldyourather timer 121");
            assertTrue(game.shown("Integer must not be less than 1, found 0"));
            assertTrue(game.shown("Integer must not be more than 120, found 121"));
            assertEquals(300, WouldYouRatherConfig.get().intervalSeconds);
            assertEquals(30, WouldYouRatherConfig.get().answerSeconds);

            // Out-of-range values on disk are clamped on reload: the 10-second interval rises to
            // 30 and the 500-second answer time falls to 120.
            Files.writeString(file, "{\"intervalSeconds\": 10, \"answerSeconds\": 500}");
            game.type("/wouldyourather reload");
            assertTrue(game.shown("Config reloaded. A question every 30 seconds."));
            sent = bob.received(SettingsPayload.class).getLast();
            assertEquals(30, sent.intervalSeconds());
            assertEquals(120, sent.answerSeconds());

            // The reload restarted the countdown at 30 s, not the 5 minutes left before it.
            game.type("/wouldyourather on");
            // At 20 ticks a second, 580 ticks is 29 s with no question yet; 40 more makes 31 s,
            // just past the 30-second interval.
            game.tick(580);
            assertTrue(bob.received(AskPayload.class).isEmpty());
            game.tick(40);
            assertEquals(120, bob.received(AskPayload.class).getFirst().seconds());

            // A file that does not parse is read as defaults and left as the user wrote it.
            Files.writeString(file, "{\"intervalSeconds\": 600,,}");
            game.type("/wouldyourather reload");
            assertEquals("{\"intervalSeconds\": 600,,}", Files.readString(file));
        }
    }
}
