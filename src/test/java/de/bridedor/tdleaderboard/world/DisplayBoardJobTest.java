/*
 * Drives a scripted game through TestGame to check the leaderboard display blocks end to end. The
 * checks cover several steps: placed boards face the placer and show ranked rows with online/known
 * counts, the config screen changes the sorted metric, that metric survives save and load, and the
 * board can open the full screen or cancel. Two known players get stats up front and Alex joins.
 * Each command returns a text frame that the checks search.
 */
package de.bridedor.tdleaderboard.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;
import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class DisplayBoardJobTest {
    @Test
    void boardsFaceThePlacerShowTheTopRowsAndKeepTheChosenMetric() {
        UUID mira = new UUID(4, 1);
        UUID bram = new UUID(4, 2);
        var game = TestGame.start(Map.of("Mira", mira, "Bram", bram),
                Map.of(mira, new long[] {3, 812_345}, bram, new long[] {1, 0}));
        game.run("join Alex");
        // Placed while facing north, the board turns south toward the placer; the stone board,
        // placed facing east, turns west.
        assertTrue(game.run("place 0 64 0 north").contains("leaderboard_display[facing=south] at 0 64 0:"));
        assertTrue(game.run("place 3 64 0 east stone").contains("stone_leaderboard_display[facing=west] at 3 64 0:"));
        String frame = game.run("wait 0.1");
        // Alex joined with no stats, so he is the one online player (●), ranked third with 0
        // deaths. The count line adds him to the two known players.
        assertEquals("| Leaderboard | Sorted by Deaths | #1 ○ Mira - 3 | #2 ○ Bram - 1 | #3 ● Alex - 0"
                + " | 1 online / 3 known", board(frame, "at 0 64 0"));

        frame = game.run("use 0 64 0");
        assertTrue(frame.contains("screen: Display Board (BoardConfigScreen)") && frame.contains("(Deaths (shown))"));
        // Clicking a metric closes the config screen, so the frame lists no screen. Only the used
        // board switches; the stone board at 3 64 0 stays on Deaths.
        assertFalse(game.run("click Walked").contains("screen:"));
        frame = game.run("wait 0.1");
        assertTrue(board(frame, "at 0 64 0").contains("Sorted by Walked | #1 ○ Mira - 8.12 km"), frame);
        assertTrue(board(frame, "at 3 64 0").contains("Sorted by Deaths"));

        var pos = new BlockPos(0, 64, 0);
        var level = Minecraft.getInstance().getSingleplayerServer().overworld();
        // Saving and loading into a fresh block entity must keep the metric chosen on screen.
        var saved = ((LeaderboardDisplayBlockEntity) level.getBlockEntity(pos)).saveWithoutMetadata(level.registryAccess());
        var loaded = new LeaderboardDisplayBlockEntity(pos, level.getBlockState(pos));
        loaded.loadWithComponents(saved, level.registryAccess());
        assertEquals(MetricId.FOOT, loaded.metric());

        game.run("use 0 64 0");
        assertTrue(game.run("click full").startsWith("screen: Leaderboard (LeaderboardFullScreen)"));
        game.run("use 0 64 0");
        assertFalse(game.run("click Cancel").contains("screen:"));
    }

    /** One board's texts from the frame, joined on one line. */
    private static String board(String frame, String at) {
        // The position must appear in the frame. The text is cut from that board's line to the
        // next board header or the frame's end, the header line is dropped, and the trimmed rows
        // are joined with spaces. An empty board gives an empty string.
        String rest = frame.substring(frame.indexOf(at));
        int end = rest.indexOf("\nboard ");
        return (end < 0 ? rest : rest.substring(0, end)).lines().skip(1).map(String::trim)
                .reduce((left, right) -> left + " " + right).orElse("");
    }
}
