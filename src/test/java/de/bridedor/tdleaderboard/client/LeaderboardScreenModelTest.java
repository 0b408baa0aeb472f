/*
 * Drives LeaderboardScreenModel with a hand-set clock to check paging limits, sort selection and
 * the refresh timer.
 */
package de.bridedor.tdleaderboard.client;

import static de.bridedor.tdleaderboard.client.ClientSnapshotStoreTest.response;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class LeaderboardScreenModelTest {
    @Test
    void pagesStayWithinTheResponsePageCountAndQueryChangesRestartAtZero() {
        var now = new AtomicLong();
        // The model reads time through now::get, so the test advances it by adding nanoseconds.
        var model = new LeaderboardScreenModel(ClientPreferences.defaults(), now::get);
        assertEquals(0, model.open());
        // With no page count known yet, nextPage stays on page 0.
        assertEquals(0, model.nextPage(), "no response yet");
        model.applyResponse(response(1, 1, ImportState.COMPLETE, 0, 3, 0));
        assertEquals(1, model.nextPage());
        assertEquals(2, model.nextPage());
        // The response reports 3 pages, so 2 is the last and paging clamps there; previousPage
        // clamps at 0 the same way.
        assertEquals(2, model.nextPage());
        assertEquals(1, model.previousPage());
        assertEquals(0, model.previousPage());
        assertEquals(0, model.previousPage());

        model.applyResponse(response(2, 1, ImportState.COMPLETE, 2, 3, 0));
        // A response's page replaces the model's own.
        assertEquals(2, model.page(), "the server's page wins");
        // Any sort change returns page 0. Selecting the current metric DEATHS flips the default
        // DESCENDING, while choosing another metric keeps the direction.
        assertEquals(0, model.selectSort(MetricId.DEATHS));
        assertEquals(SortDirection.ASCENDING, model.preferences().direction(), "same metric flips");
        model.selectSort(MetricId.FOOT);
        assertEquals(MetricId.FOOT, model.preferences().sortMetric());
        assertEquals(SortDirection.ASCENDING, model.preferences().direction());

        // A refresh is due once a full interval has passed, not one nanosecond earlier.
        now.addAndGet(RefreshPolicy.INTERVAL_NANOS - 1);
        assertFalse(model.refreshDue(), "a query change restarts the interval");
        now.addAndGet(1);
        assertTrue(model.refreshDue());
        model.close();
        // After close, no refresh is due however much time passes.
        now.addAndGet(RefreshPolicy.INTERVAL_NANOS);
        assertFalse(model.refreshDue(), "closed");
    }
}
