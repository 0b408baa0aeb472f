/*
 * Starts a server over four stats files, two with names in the profile cache, and checks both the
 * import summary written to standard error and the offline rows the import leaves.
 */
package de.bridedor.tdleaderboard.server;

import static de.bridedor.tdleaderboard.TestGame.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class OfflineImportJobTest {
    @Test
    void serverStartImportsStatsFilesNamedFromTheProfileCache() {
        UUID mira = new UUID(2, 1);
        UUID bram = new UUID(2, 2);
        PrintStream err = System.err;
        var log = new ByteArrayOutputStream();
        // The summary is caught by redirecting System.err during start; finally puts the stream
        // back even if start fails.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            // Of the four files three are imported, one is malformed and one profile is
            // unresolved; only Mira and Bram have cached names.
            TestGame.start(Map.of("Mira", mira, "Bram", bram), Map.of(mira, new long[] {3, 812_345},
                    bram, new long[] {1, 0}, new UUID(2, 3), new long[] {9, 9}, new UUID(2, 4), new long[] {}));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains(
                "imported 3 offline statistic files; 1 malformed; 1 unresolved profiles"), log.toString());

        var game = TestGame.host();
        game.run("join Alex");
        game.run("/tdleaderboard");
        String frame = game.run("click Show offline");
        // The unresolved profile is not among the three known players.
        assertTrue(frame.contains("1 online, 3 known"), frame);
        assertEquals(List.of("1", "○", "Mira", "3", "8.12", "km", "8.12", "km", "-"), row(frame, "Mira"));
        // Descending deaths: Mira 3, Bram 1, then Alex.
        assertEquals(List.of("Mira", "Bram", "Alex"), TestGame.names(frame));
    }
}
