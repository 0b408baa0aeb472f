/*
 * Tests ClientSnapshotStore, which tracks one pending request per view mode and decides which
 * responses to keep. begin records a query, a request id and a start time in nanoseconds, and
 * accept takes a response with the current time. updateTimeouts marks overdue requests, and view
 * reports the kept response with its loading, stale and timed-out flags.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.LeaderboardPage;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ClientSnapshotStoreTest {
    private static final long SECOND = 1_000_000_000L;

    @Test
    void responseIsKeptWhileRefreshingTheSameQueryOnly() {
        var store = new ClientSnapshotStore();
        store.begin(query(ViewMode.SCREEN, 0), 1, 0);
        assertTrue(store.accept(response(1, 5, ImportState.COMPLETE, 0, 3, 0), 0));
        // Same query under a new id: the old response stays visible while the refresh is loading.
        store.begin(query(ViewMode.SCREEN, 0), 2, SECOND);
        var refreshing = store.view(ViewMode.SCREEN);
        assertTrue(refreshing.loading());
        assertEquals(1, refreshing.response().orElseThrow().requestId());
        // Page 1 is a different query, so the kept response is dropped at once.
        store.begin(query(ViewMode.SCREEN, 1), 3, SECOND);
        assertEquals(Optional.empty(), store.view(ViewMode.SCREEN).response());
    }

    @Test
    void pendingRequestTimesOutAfterFourSecondsStaleOnlyWithData() {
        var store = new ClientSnapshotStore();
        store.begin(query(ViewMode.TAB, 0), 1, 0);
        assertTrue(store.accept(response(1, 5, ImportState.COMPLETE, 0, 1, 0), 0));
        // TAB's refresh begins at one second with data on hand; SCREEN begins with none.
        store.begin(query(ViewMode.TAB, 0), 2, SECOND);
        store.begin(query(ViewMode.SCREEN, 0), 3, SECOND);
        // One nanosecond short of four seconds after begin, the request is still pending.
        store.updateTimeouts(5 * SECOND - 1);
        assertTrue(store.view(ViewMode.TAB).loading());
        assertFalse(store.view(ViewMode.TAB).timedOut());
        store.updateTimeouts(5 * SECOND);
        var tab = store.view(ViewMode.TAB);
        // With data, the timeout shows as both stale and timed out; without data, as for SCREEN
        // below, it is only timed out.
        assertEquals(List.of(false, true, true), List.of(tab.loading(), tab.stale(), tab.timedOut()));
        var screen = store.view(ViewMode.SCREEN);
        assertEquals(List.of(false, false, true), List.of(screen.loading(), screen.stale(), screen.timedOut()));
        // Once timed out, id 2 is no longer pending, so its reply is refused.
        assertFalse(store.accept(response(2, 9, ImportState.COMPLETE, 0, 1, 0), 5 * SECOND), "late reply");
    }

    @Test
    void olderRevisionsAndUnknownIdsAreRefused() {
        var store = new ClientSnapshotStore();
        store.begin(query(ViewMode.SCREEN, 0), 1, 0);
        assertTrue(store.accept(response(1, 5, ImportState.COMPLETE, 0, 1, 0), 0));
        store.begin(query(ViewMode.SCREEN, 0), 2, 0);
        // Revision 4 is older than the kept 5, so even the matching id is refused.
        assertFalse(store.accept(response(2, 4, ImportState.COMPLETE, 0, 1, 0), 0));
        // Id 8 was never begun, so even a newer revision is refused and the request stays pending.
        assertFalse(store.accept(response(8, 6, ImportState.COMPLETE, 0, 1, 0), 0));
        assertTrue(store.view(ViewMode.SCREEN).loading());
        // An equal revision is accepted.
        assertTrue(store.accept(response(2, 5, ImportState.COMPLETE, 0, 1, 0), 0));
        assertEquals(2, store.view(ViewMode.SCREEN).response().orElseThrow().requestId());
    }

    @Test
    void oneRequestIdCannotBePendingInTwoModes() {
        var store = new ClientSnapshotStore();
        store.begin(query(ViewMode.TAB, 0), 7, 0);
        // Id 7 is pending for TAB, so using it for SCREEN throws; beginning it again for TAB is
        // allowed.
        assertThrows(IllegalArgumentException.class, () -> store.begin(query(ViewMode.SCREEN, 0), 7, 0));
        store.begin(query(ViewMode.TAB, 0), 7, 0);
    }

    static LeaderboardQuery query(ViewMode mode, int page) {
        return new LeaderboardQuery(mode, false, EnumSet.allOf(MetricId.class), MetricId.DEATHS,
                SortDirection.DESCENDING, page, 10);
    }

    /**
     * Builds a page with no rows, an online count of 2 and a known count of 5 plus omitted, which
     * LeaderboardStatusTextTest reads as "2 online, 5 known".
     */
    static LeaderboardResponsePayload response(long requestId, long revision, ImportState state, int page,
            int pageCount, int omitted) {
        return new LeaderboardResponsePayload(requestId,
                new LeaderboardPage(revision, state, page, pageCount, omitted, omitted, 2, 5 + omitted, List.of()));
    }
}
