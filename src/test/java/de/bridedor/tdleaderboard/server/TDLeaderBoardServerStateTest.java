/*
 * Tests the server state that answers leaderboard requests. The first test checks that rankings
 * are cached per metric, that they are dropped once the player index changes revision, and that
 * the live player supplier is read once per cycle. The second test checks that a request beyond
 * the guard's allowance gets no answer. Each test builds the state through forTesting from three
 * parts: a PlayerIndex owned by the current thread, a SnapshotRequestGuard driven by a fake clock,
 * and a supplier of live players.
 */
package de.bridedor.tdleaderboard.server;

import static de.bridedor.tdleaderboard.server.LeaderboardServiceTest.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardRequestPayload;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class TDLeaderBoardServerStateTest {
    private static final UUID REQUESTER = new UUID(0, 1);

    @Test
    void rankingIsCachedPerRevisionAndLiveRefreshRunsOncePerCycle() {
        var index = new PlayerIndex(Thread.currentThread());
        var clock = new AtomicLong();
        var liveReads = new AtomicInteger();
        var state = TDLeaderBoardServerState.forTesting(index,
                new SnapshotRequestGuard(() -> clock.addAndGet(1_000_000_000L)), () -> {
                    liveReads.incrementAndGet();
                    return List.of(player(1, "A", true, 3, 0, 0), player(2, "B", true, 1, 0, 0));
                });
        state.handle(REQUESTER, request(MetricId.DEATHS, 0));
        // Page 1 of the same metric reuses the DEATHS ranking, so the cache still holds a single
        // entry.
        state.handle(REQUESTER, request(MetricId.DEATHS, 1));
        assertEquals(1, state.cachedRankingCountForTesting());
        state.handle(REQUESTER, request(MetricId.FOOT, 0));
        assertEquals(2, state.cachedRankingCountForTesting());
        // Three requests over two metrics read the live players only once.
        assertEquals(1, liveReads.get());

        // B's deaths go from 1 to 7, which changes the index revision. The next DEATHS request
        // then leaves one cached ranking, with B ahead of A's 3 in descending order.
        index.refreshOnline(player(2, "B", true, 7, 0, 0));
        var page = state.handle(REQUESTER, request(MetricId.DEATHS, 0)).orElseThrow().page();
        assertEquals(1, state.cachedRankingCountForTesting());
        assertEquals("B", page.rows().get(0).name());
        assertEquals(index.view().revision(), page.revision());
    }

    @Test
    void refusedRequestGetsNoAnswer() {
        var state = TDLeaderBoardServerState.forTesting(new PlayerIndex(Thread.currentThread()),
                new SnapshotRequestGuard(() -> 5L), List::of);
        for (int count = 0; count < 4; count++) {
            LeaderboardResponsePayload response = state.handle(REQUESTER, request(MetricId.DEATHS, 0)).orElseThrow();
            assertEquals(7, response.requestId());
        }
        // The fifth request at that instant is refused, and handle returns an empty Optional
        // instead of a response.
        assertTrue(state.handle(REQUESTER, request(MetricId.DEATHS, 0)).isEmpty());
    }

    private static LeaderboardRequestPayload request(MetricId metric, int page) {
        // Request id 7 comes back unchanged in every response, as the second test asserts.
        return new LeaderboardRequestPayload(7, new LeaderboardQuery(ViewMode.SCREEN, false,
                EnumSet.allOf(MetricId.class), metric, SortDirection.DESCENDING, page, 1));
    }
}
