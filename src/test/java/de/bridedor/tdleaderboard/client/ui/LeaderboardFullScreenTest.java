/*
 * Plays the full-screen leaderboard through TestGame: the offline toggle, sorting and direction,
 * paging with narration, and metric toggles that refuse to hide the last visible metric.
 */
package de.bridedor.tdleaderboard.client.ui;

import static de.bridedor.tdleaderboard.TestGame.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class LeaderboardFullScreenTest {
    @Test
    void pagedTableSortsTogglesAndRefusesHidingTheLastMetric() {
        var ids = List.of(new UUID(1, 1), new UUID(1, 2), new UUID(1, 3), new UUID(1, 4), new UUID(1, 5));
        // Five offline players named from the profile cache, whose first stat, deaths, runs from
        // one to five.
        var game = TestGame.start(
                Map.of("Pa", ids.get(0), "Pb", ids.get(1), "Pc", ids.get(2), "Pd", ids.get(3), "Pe", ids.get(4)),
                Map.of(ids.get(0), new long[] {1, 0}, ids.get(1), new long[] {2, 0}, ids.get(2), new long[] {3, 0},
                        ids.get(3), new long[] {4, 0}, ids.get(4), new long[] {5, 0}));
        game.run("join Alex");
        game.run("/tdleaderboard");
        String frame = game.run("wait 0.1");
        // Offline players are hidden at first, so only Alex is listed though six are known.
        assertEquals(List.of("Alex"), names(frame));
        assertTrue(frame.contains("1 online, 6 known"));

        frame = game.run("click Show offline");
        assertTrue(frame.contains("[Show offline: ON]"));
        // Descending deaths puts Pe with five first; six players at three per page make two pages.
        assertEquals(List.of("Pe", "Pd", "Pc"), names(frame));
        assertTrue(frame.contains("Page 1 / 2"));

        frame = game.run("click Deaths");
        assertTrue(frame.contains("[Deaths ▲ Asc]") && frame.contains("[Order: ▲ Asc]"));
        // Ascending puts Alex, with no deaths, ahead of Pa and Pb.
        assertEquals(List.of("Alex", "Pa", "Pb"), names(frame));

        frame = game.run("click Next");
        assertEquals(List.of("Pc", "Pd", "Pe"), names(frame));
        // On the last page Next is drawn in parentheses rather than brackets.
        assertTrue(frame.contains("Page 2 / 2") && frame.contains("(Next)") && frame.contains("[Previous]"));
        assertTrue(frame.contains("narration: Leaderboard, page 2 of 2,"));

        game.run("click Walked: ON");
        frame = game.run("click Travelled: ON");
        assertTrue(frame.contains("[Walked: OFF]") && frame.contains("[Travelled: OFF]"));
        // With Walked and Travelled off, Deaths is the only visible metric, so the toggle is
        // refused: it stays ON and the action bar says why.
        frame = game.run("click Deaths: ON");
        assertTrue(frame.contains("[Deaths: ON]"));
        assertTrue(frame.contains("[action bar] At least one metric must stay visible."));
    }
}
