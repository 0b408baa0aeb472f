/*
 * Sends five ranking requests from the client at once and checks that the server answers only the
 * first four, each ranked from the live stats of the online players.
 */
package de.bridedor.tdleaderboard.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdleaderboard.TestGame;
import de.bridedor.tdleaderboard.client.ClientPayloadHandler;
import de.bridedor.tdleaderboard.client.LeaderboardClient;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardRequestPayload;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class ServerRankingJobTest {
    @Test
    void requestsAreRankedFromLiveStatsAndTheFifthInASecondGetsNoAnswer() {
        var game = TestGame.start(Map.of(), Map.of());
        // Bea and Cid tie at four deaths; Cid's swimming distance breaks the tie in Cid's favour.
        for (String line : List.of("join Alex", "join Bea", "join Cid", "stat Bea minecraft:deaths 4",
                "stat Cid minecraft:deaths 4", "stat Cid minecraft:swim_one_cm 500")) {
            game.run(line);
        }
        List<LeaderboardResponsePayload> answers = new ArrayList<>();
        // Replaces the client payload handlers so responses land in answers; the other three
        // handlers drop their payloads.
        ClientPayloadHandler.install(() -> { }, payload -> { }, payload -> { }, answers::add);
        try {
            var query = new LeaderboardQuery(ViewMode.SCREEN, false, EnumSet.allOf(MetricId.class), MetricId.DEATHS,
                    SortDirection.DESCENDING, 0, 2);
            for (long id = 1; id <= 5; id++) {
                PacketDistributor.sendToServer(new LeaderboardRequestPayload(id, query));
            }
            // One short wait lets all five requests reach the server within the same second.
            game.run("wait 0.1");
        } finally {
            // Runs even on failure, so later tests get the client set up by initialize rather than
            // the capturing handlers.
            LeaderboardClient.initialize();
        }
        // The fifth request falls inside the per-player limit of four a second and gets no
        // response.
        assertEquals(List.of(1L, 2L, 3L, 4L), answers.stream().map(LeaderboardResponsePayload::requestId).toList());
        var page = answers.get(0).page();
        assertEquals(List.of("Cid", "Bea"), page.rows().stream().map(row -> row.name()).toList());
        // Three online players at two per page make two pages.
        assertEquals(List.of(3, 2, 3), List.of(page.totalEntries(), page.pageCount(), page.onlineCount()));
    }
}
