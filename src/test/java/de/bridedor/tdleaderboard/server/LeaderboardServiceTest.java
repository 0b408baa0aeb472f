/*
 * Checks LeaderboardService.rank, which turns a PlayerIndexView and a LeaderboardQuery into one
 * LeaderboardPage. The tests cover sort direction, ties on the sort metric broken by the remaining
 * values in descending order whatever the direction, the offline filter, the tie-break chain on
 * names and ids, clamping of pages past the end, and the omitted-row count that only tab queries
 * report.
 */
package de.bridedor.tdleaderboard.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.LeaderboardPage;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.MetricValues;
import de.bridedor.tdleaderboard.domain.PlayerIndexView;
import de.bridedor.tdleaderboard.domain.PlayerSnapshot;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class LeaderboardServiceTest {
    @Test
    void ordersByDirectionWithDescendingTieBreaksAndFiltersOffline() {
        var view = view(
                player(1, "A", true, 5, 10, 100),
                player(2, "B", true, 5, 10, 900),
                player(3, "C", false, 9, 0, 0),
                player(4, "D", true, 1, 0, 0));
        // Offline C is filtered out; A and B tie at five deaths and equal foot, and B's higher
        // total puts it first.
        assertEquals(List.of("B", "A", "D"),
                names(rank(view, ViewMode.SCREEN, false, MetricId.DEATHS, SortDirection.DESCENDING, 0, 50)));
        // Ascending flips the death order but not the tie-break, so B still precedes A.
        assertEquals(List.of("D", "B", "A", "C"),
                names(rank(view, ViewMode.SCREEN, true, MetricId.DEATHS, SortDirection.ASCENDING, 0, 50)));
        // C and D tie at zero total; C's nine deaths beat D's one.
        assertEquals(List.of("B", "A", "C", "D"),
                names(rank(view, ViewMode.SCREEN, true, MetricId.TOTAL, SortDirection.DESCENDING, 0, 50)));
    }

    @Test
    void equalValuesFallBackToCaseInsensitiveNameThenExactNameThenId() {
        // All values equal, so only names and ids decide.
        var view = view(player(9, "Dan", true, 1, 1, 1), player(1, "carl", true, 1, 1, 1),
                player(2, "Bob", true, 1, 1, 1), player(3, "Carl", true, 1, 1, 1),
                player(4, "alice", true, 1, 1, 1), player(8, "Dan", true, 1, 1, 1));
        var rows = rank(view, ViewMode.SCREEN, false, MetricId.FOOT, SortDirection.ASCENDING, 0, 50).rows();
        // alice before Bob shows the first name comparison ignores case; Carl before carl is the
        // exact comparison, where upper case sorts first.
        assertEquals(List.of("alice", "Bob", "Carl", "carl", "Dan", "Dan"), names(rows));
        // The two Dans are split by id, lower bits 8 before 9.
        assertEquals(List.of(8L, 9L), rows.subList(4, 6).stream()
                .map(row -> row.playerId().getLeastSignificantBits()).toList());
        // Ranks count positions in the sorted list, so equal values still get distinct ranks.
        assertEquals(List.of(1, 2, 3, 4, 5, 6), rows.stream().map(LeaderboardRow::rank).toList());
    }

    @Test
    void pagesClampPastTheEndAndOnlyTabCountsOmittedRows() {
        var view = view(player(1, "A", true, 5, 0, 0), player(2, "B", true, 4, 0, 0),
                player(3, "C", true, 3, 0, 0), player(4, "D", true, 2, 0, 0), player(5, "E", true, 1, 0, 0));
        // Page 7 at two rows per page is past the end: pages are counted from zero, so five rows
        // give pages 0 to 2, the request clamps to page 2, and it holds only E, whose rank stays
        // 5.
        var last = rank(view, ViewMode.SCREEN, false, MetricId.DEATHS, SortDirection.DESCENDING, 7, 2);
        assertEquals(List.of(2, 3, 5, 0), List.of(last.page(), last.pageCount(), last.totalEntries(),
                last.omittedEntries()));
        assertEquals(List.of("E"), names(last));
        assertEquals(5, last.rows().get(0).rank());
        // A tab page of two leaves three of the five rows out and reports them, while a board page
        // reports none.
        assertEquals(3, rank(view, ViewMode.TAB, false, MetricId.DEATHS, SortDirection.DESCENDING, 0, 2)
                .omittedEntries());
        assertEquals(0, rank(view, ViewMode.BOARD, false, MetricId.DEATHS, SortDirection.DESCENDING, 0, 2)
                .omittedEntries());
        // An empty view still has one page, and page 3 clamps to 0.
        var empty = rank(view(), ViewMode.SCREEN, false, MetricId.DEATHS, SortDirection.DESCENDING, 3, 10);
        assertEquals(List.of(0, 1, 0), List.of(empty.page(), empty.pageCount(), empty.rows().size()));
    }

    /**
     * Builds a snapshot with id UUID(0, id); online players get 20 in the last field and offline
     * ones -1.
     */
    static PlayerSnapshot player(long id, String name, boolean online, long deaths, long foot, long total) {
        return new PlayerSnapshot(new UUID(0, id), name, online, new MetricValues(deaths, foot, total),
                online ? 20 : -1);
    }

    private static PlayerIndexView view(PlayerSnapshot... players) {
        // Collectors.toMap throws on a duplicate id, so callers pass distinct ones.
        var map = List.of(players).stream().collect(Collectors.toMap(PlayerSnapshot::playerId, Function.identity()));
        int online = (int) map.values().stream().filter(PlayerSnapshot::online).count();
        // Revision 3 and an unresolved count of 0 are fixed; the online count is derived from the
        // snapshots.
        return new PlayerIndexView(3, ImportState.COMPLETE, map, online, 0);
    }

    private static LeaderboardPage rank(PlayerIndexView view, ViewMode mode, boolean offline, MetricId metric,
            SortDirection direction, int page, int pageSize) {
        // Every metric is visible, so the query never hides the sort metric.
        return LeaderboardService.rank(view, new LeaderboardQuery(mode, offline, EnumSet.allOf(MetricId.class),
                metric, direction, page, pageSize));
    }

    private static List<String> names(LeaderboardPage page) {
        return names(page.rows());
    }

    private static List<String> names(List<LeaderboardRow> rows) {
        return rows.stream().map(LeaderboardRow::name).toList();
    }
}
