/*
 * Checks that /tdleaderboard opens the leaderboard screen for a player and answers a source
 * without a player with an error message.
 */
package de.bridedor.tdleaderboard.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.TestGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class LeaderboardCommandTest {
    @Test
    void playerGetsTheScreenAndTheConsoleThePlayerOnlyError() {
        var game = TestGame.start(Map.of(), Map.of());
        game.run("join Alex");
        List<String> consoleFeedback = new ArrayList<>();
        // A source with no entity and permission level 4 acts as the console; its feedback
        // callback collects the messages sent to it.
        Minecraft.getInstance().getSingleplayerServer().getCommands().performPrefixedCommand(
                new CommandSourceStack(null, 4, message -> consoleFeedback.add(message.getString())), "/tdleaderboard");
        assertEquals(List.of("Only players can open the leaderboard."), consoleFeedback);
        // The refused command must not have opened a screen for the joined player.
        assertFalse(game.run("wait 0.1").contains("screen:"));

        assertTrue(game.run("/tdleaderboard").startsWith("screen: Leaderboard (LeaderboardFullScreen)"));
    }
}
