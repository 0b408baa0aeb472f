/*
 * Turns a player index view and a query into one page of ranked rows. rank sorts the view's
 * players, dropping offline ones unless the query includes them. page then slices the sorted list,
 * clamps the requested page and packages the slice with the view's revision, import state and
 * counts. The ordering is fully deterministic: the chosen metric, then the other two metrics as
 * tie-breaks, then name ignoring case, name with case, and finally UUID.
 */
package de.bridedor.tdleaderboard.server;

import de.bridedor.tdleaderboard.domain.LeaderboardPage;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.PlayerIndexView;
import de.bridedor.tdleaderboard.domain.PlayerSnapshot;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.IntStream;

final class LeaderboardService {
    public static LeaderboardPage rank(PlayerIndexView view, LeaderboardQuery query) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(query, "query");
        List<PlayerSnapshot> sorted = sort(view, query.includeOffline(), query.sortMetric(), query.direction());
        return page(view, query, sorted);
    }

    static List<PlayerSnapshot> sort(
            PlayerIndexView view,
            boolean includeOffline,
            MetricId sortMetric,
            SortDirection direction) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(sortMetric, "sortMetric");
        Objects.requireNonNull(direction, "direction");
        return view.players().values().stream()
                .filter(player -> includeOffline || player.online())
                .sorted(comparator(sortMetric, direction))
                .toList();
    }

    static LeaderboardPage page(
            PlayerIndexView view,
            LeaderboardQuery query,
            List<PlayerSnapshot> sorted) {
        Objects.requireNonNull(view, "view");
        Objects.requireNonNull(query, "query");
        Objects.requireNonNull(sorted, "sorted");

        // Ceiling division with a floor of one page. With 25 players and a page size of 10,
        // (25+9)/10 = 3 pages; an empty list still yields 1 page.
        int pageCount = Math.max(1, (sorted.size() + query.pageSize() - 1) / query.pageSize());
        // A request past the end is clamped to the last page. With 3 pages, asking for page 7
        // returns page index 2, which holds ranks 21 to 25.
        int normalizedPage = Math.min(query.page(), pageCount - 1);
        int from = Math.min(sorted.size(), normalizedPage * query.pageSize());
        int to = Math.min(sorted.size(), from + query.pageSize());
        List<LeaderboardRow> rows = IntStream.range(from, to)
                .mapToObj(index -> toRow(index + 1, sorted.get(index)))
                .toList();
        // Only TAB mode reports how many sorted players the page leaves out. Example: 25 players
        // with 10 rows shown gives 15. Every other mode reports 0.
        int omitted = query.mode() == ViewMode.TAB ? sorted.size() - rows.size() : 0;
        return new LeaderboardPage(
                view.revision(),
                view.importState(),
                normalizedPage,
                pageCount,
                sorted.size(),
                omitted,
                view.onlineCount(),
                view.players().size(),
                rows);
    }

    private static Comparator<PlayerSnapshot> comparator(MetricId metric, SortDirection direction) {
        // Only this primary key follows the requested direction.
        Comparator<PlayerSnapshot> primary = Comparator.comparingLong(player -> player.values().value(metric));
        if (direction == SortDirection.DESCENDING) {
            primary = primary.reversed();
        }
        Comparator<PlayerSnapshot> result = primary;
        for (MetricId tieBreak : tieBreaks(metric)) {
            // Tie-break metrics always put higher values first, whatever direction was requested.
            result = result.thenComparing(Comparator.comparingLong(
                    (PlayerSnapshot player) -> player.values().value(tieBreak)).reversed());
        }
        return result
                .thenComparing(PlayerSnapshot::name, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(PlayerSnapshot::name)
                .thenComparing(PlayerSnapshot::playerId, UUID::compareTo);
    }

    private static List<MetricId> tieBreaks(MetricId metric) {
        // This switch expression has no default, so it must cover every MetricId constant. A new
        // constant will not compile until it gets its own tie-breaks here.
        return switch (metric) {
            case TOTAL -> List.of(MetricId.FOOT, MetricId.DEATHS);
            case FOOT -> List.of(MetricId.TOTAL, MetricId.DEATHS);
            case DEATHS -> List.of(MetricId.TOTAL, MetricId.FOOT);
        };
    }

    private static LeaderboardRow toRow(int rank, PlayerSnapshot player) {
        return new LeaderboardRow(
                rank,
                player.playerId(),
                player.name(),
                player.online(),
                player.values(),
                player.ping());
    }
}
