/*
 * Runs a scripted game through TestGame to check the tab-list leaderboard: it replaces the vanilla
 * list, shows the rows that fit and counts the rest, picks up stat changes on its next refresh,
 * and drops its rows when the player logs out.
 */
package de.bridedor.tdleaderboard.client;

import static de.bridedor.tdleaderboard.TestGame.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TabLeaderboardRendererTest {
    @Test
    void tabShowsTheRowsThatFitRefreshesAndStartsOverAfterLogout() {
        var game = TestGame.start(Map.of(), Map.of());
        for (String name : List.of("Alex", "P1", "P2", "P3", "P4", "P5", "P6", "P7", "P8")) {
            game.run("join " + name);
        }
        game.run("tab");
        String frame = game.run("wait 0.1");
        assertTrue(frame.contains("tab list:") && !frame.contains("vanilla player list"));
        assertTrue(frame.contains("9 online - sorted by Deaths ▼ Desc"));
        // Nine players but seven rows, so the footer reports the other two.
        assertEquals(List.of("Alex", "P1", "P2", "P3", "P4", "P5", "P6"), names(frame));
        assertTrue(frame.contains("and 2 more"));

        game.run("stat P8 minecraft:deaths 3");
        // Three deaths put P8 first under descending Deaths; 5.5 seconds covers one five-second
        // refresh.
        assertEquals("P8", names(game.run("wait 5.5")).get(0), "refreshed within 5 s");

        // A second tab closes the list.
        assertFalse(game.run("tab").contains("tab list:"));
        game.run("leave Alex");
        game.run("join Alex");
        // Right after rejoining no response has arrived, so no rows show, only the loading text.
        frame = game.run("tab");
        assertEquals(List.of(), names(frame), "nothing kept from before the logout");
        assertTrue(frame.contains("Loading..."));
    }
}
