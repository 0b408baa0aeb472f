/*
 * Runs the example game to check that client preferences read from an invalid config file are
 * normalised on first use and written back. It then checks that a change made in the screen is
 * saved too.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PreferencesFileJobTest {
    @Test
    void preferencesAreNormalisedFromTheConfigFileAndSavedToIt() throws Exception {
        var game = TestGame.start(Map.of(), Map.of());
        game.run("join Alex");
        var file = TestGame.configFile();
        // Hides every metric, sorts by a hidden one and names an unknown direction.
        Files.writeString(file, "showOfflinePlayers = false\nshowDeaths = false\nshowFootDistance = false\n"
                + "showTotalDistance = false\nsortMetric = \"total\"\nsortDirection = \"sideways\"\n");
        // As at a game start: the file is read into the spec and the client has loaded no preferences yet.
        TDLeaderBoardClientConfig.SPEC.load(file);
        var cached = LeaderboardClient.class.getDeclaredField("preferences");
        cached.setAccessible(true);
        // Set to null by reflection, which makes the next use load the preferences from the spec.
        cached.set(null, null);

        game.run("tab");
        String frame = game.run("wait 0.1");
        // Deaths returns as the one visible metric and the sort, with the direction descending;
        // foot distance stays hidden.
        assertTrue(frame.contains("sorted by Deaths ▼ Desc") && frame.contains("Deaths") && !frame.contains("On foot"));
        String saved = Files.readString(file);
        assertTrue(saved.contains("showDeaths = true") && saved.contains("sortMetric = \"deaths\"")
                && saved.contains("sortDirection = \"descending\""), saved);

        game.run("tab");
        game.run("/tdleaderboard");
        game.run("click Show offline");
        saved = Files.readString(file);
        // Only the changed option differs; the hidden foot distance is saved unchanged.
        assertTrue(saved.contains("showOfflinePlayers = true") && saved.contains("showFootDistance = false"), saved);
    }
}
