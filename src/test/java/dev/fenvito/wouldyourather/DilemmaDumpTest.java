/*
 * Runs the server entry point in data generator mode and checks that DILEMMAS.md has one heading
 * per dilemma, numbered from 1.
 */
package dev.fenvito.wouldyourather;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fenvito.wouldyourather.dilemma.Dilemmas;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Server;

/** The data generator start runs DumpChoices, which writes every dilemma to DILEMMAS.md. */
class DilemmaDumpTest {
    @Test
    void dataGeneratorWritesEveryDilemma() throws Exception {
        Path out = Path.of("DILEMMAS.md");
        // Deleting the file first keeps a file from an earlier run from passing the test.
        Files.deleteIfExists(out);
        Server.main(new String[] {"--datagen"});
        String md = Files.readString(out);
        // Splitting on "\n### " gives one piece more than there are headings.
        assertEquals(Dilemmas.count(), md.split("\n### ").length - 1);
        int last = Dilemmas.count() - 1;
        assertTrue(md.contains("### " + (last + 1) + ". " + Dilemmas.byIndex(last).question()));
    }
}
