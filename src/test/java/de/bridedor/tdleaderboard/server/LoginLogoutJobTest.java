/*
 * Plays a login, a stat change and a logout through TestGame to check that an online player's row
 * shows live values and that leaving keeps the last values in an offline row.
 */
package de.bridedor.tdleaderboard.server;

import static de.bridedor.tdleaderboard.TestGame.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class LoginLogoutJobTest {
    @Test
    void loginShowsLiveStatsAndLogoutKeepsTheFinalValuesOffline() {
        UUID steve = new UUID(3, 1);
        var game = TestGame.start(Map.of("Steve", steve), Map.of(steve, new long[] {2, 150_000}));
        game.run("join Alex");
        game.run("join Steve");
        game.run("/tdleaderboard");
        String frame = game.run("wait 0.1");
        // 150,000 centimetres show as 1.5 km in both distance columns; the filled dot marks Steve
        // online.
        assertEquals(List.of("1", "●", "Steve", "2", "1.5", "km", "1.5", "km", "35"), row(frame, "Steve"));

        game.run("stat Steve minecraft:deaths 6");
        // The six deaths set just before leaving are what the offline row keeps, and its last
        // column becomes a dash.
        game.run("leave Steve");
        frame = game.run("click Show offline");
        assertTrue(frame.contains("1 online, 2 known"), frame);
        assertEquals(List.of("1", "○", "Steve", "6", "1.5", "km", "1.5", "km", "-"), row(frame, "Steve"));
    }
}
