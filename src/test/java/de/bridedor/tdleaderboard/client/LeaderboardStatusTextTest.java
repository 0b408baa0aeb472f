/*
 * Pins the texts LeaderboardStatusText builds from a SnapshotView, whose arguments are the
 * response, loading, stale and timed out, in that order. The screen status picks one message by
 * priority, and the Tab list gets a header and a footer.
 */
package de.bridedor.tdleaderboard.client;

import static de.bridedor.tdleaderboard.client.ClientSnapshotStoreTest.response;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdleaderboard.client.ClientSnapshotStore.SnapshotView;
import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class LeaderboardStatusTextTest {
    private static final Optional<LeaderboardResponsePayload> NONE = Optional.empty();

    @Test
    void screenStatusFollowsItsPriority() {
        // Without data, timed out wins over loading.
        assertEquals("The server did not answer.", status(new SnapshotView(NONE, true, false, true)));
        assertEquals("Loading...", status(new SnapshotView(NONE, true, false, false)));
        // With data, loading shows "Refreshing..." with the counts, even when stale and timed out.
        assertEquals("Refreshing... 2 online, 5 known", status(new SnapshotView(data(ImportState.LOADING, 0), true, true, true)));
        // Otherwise stale comes before the import state of the data.
        assertEquals("This data may be out of date.", status(new SnapshotView(data(ImportState.LOADING, 0), false, true, true)));
        assertEquals("Reading offline player stats...", status(new SnapshotView(data(ImportState.LOADING, 0), false, false, false)));
        assertEquals("Offline player stats are not available.",
                status(new SnapshotView(data(ImportState.UNAVAILABLE, 0), false, false, false)));
        // The counts come from the shared response helper: 2 online, and 5 plus omitted known.
        assertEquals("2 online, 5 known", status(new SnapshotView(data(ImportState.COMPLETE, 0), false, false, false)));
        // No data and no flag set gives empty text.
        assertEquals("", status(new SnapshotView(NONE, false, false, false)));
    }

    @Test
    void tabHeaderAndFooterTexts() {
        var fresh = new SnapshotView(data(ImportState.COMPLETE, 3), false, false, false);
        var prefs = ClientPreferences.defaults();
        // With offline players hidden, only the online count shows; with them shown, the known
        // count is 5 + 3 omitted = 8.
        assertEquals("2 online - sorted by Deaths ▼ Desc", LeaderboardStatusText.tabHeader(fresh, prefs).getString());
        assertEquals("2 online, 8 known - sorted by Deaths ▼ Desc",
                LeaderboardStatusText.tabHeader(fresh, prefs.withOffline(true)).getString());
        assertEquals("Loading...", LeaderboardStatusText.tabHeader(new SnapshotView(NONE, true, false, false), prefs).getString());
        // Omitted rows with nothing else to report show as "and N more"; with none omitted, the
        // footer shows the legend.
        assertEquals("and 3 more", footer(fresh));
        assertEquals("● online  ○ offline", footer(new SnapshotView(data(ImportState.COMPLETE, 0), false, false, false)));
        // Loading, stale and an offline import in progress each win over the omitted count.
        assertEquals("Refreshing...", footer(new SnapshotView(data(ImportState.COMPLETE, 3), true, false, false)));
        assertEquals("This data may be out of date.", footer(new SnapshotView(data(ImportState.COMPLETE, 3), false, true, true)));
        assertEquals("Reading offline player stats...", footer(new SnapshotView(data(ImportState.LOADING, 3), false, false, false)));
        // With no data, the timeout shows even when not loading.
        assertEquals("The server did not answer.", footer(new SnapshotView(NONE, false, false, true)));
    }

    /**
     * One page with request id and revision 1, holding the given import state and omitted count.
     */
    private static Optional<LeaderboardResponsePayload> data(ImportState state, int omitted) {
        return Optional.of(response(1, 1, state, 0, 1, omitted));
    }

    private static String status(SnapshotView view) {
        return LeaderboardStatusText.screenStatus(view).getString();
    }

    private static String footer(SnapshotView view) {
        return LeaderboardStatusText.tabFooter(view).getString();
    }
}
