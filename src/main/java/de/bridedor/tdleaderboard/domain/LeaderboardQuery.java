/*
 * Validated leaderboard request: the view mode, which metric columns to show, the metric and
 * direction to sort by, and the page index and size. Construction throws unless the sort metric is
 * among the visible metrics.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.Objects;
import java.util.Set;

public record LeaderboardQuery(
        ViewMode mode,
        boolean includeOffline,
        Set<MetricId> visibleMetrics,
        MetricId sortMetric,
        SortDirection direction,
        int page,
        int pageSize
) {
    public static final int MAX_SCREEN_PAGE = 100_000;

    public LeaderboardQuery {
        Objects.requireNonNull(mode, "mode");
        // Copying first makes the set immutable and rejects null elements before the sort metric
        // is looked up in it.
        visibleMetrics = Set.copyOf(visibleMetrics);
        Objects.requireNonNull(sortMetric, "sortMetric");
        Objects.requireNonNull(direction, "direction");
        if (visibleMetrics.isEmpty() || !visibleMetrics.contains(sortMetric)) {
            throw new IllegalArgumentException("Visible metrics must contain the sort metric");
        }
        if (page < 0 || page > MAX_SCREEN_PAGE || pageSize < 1 || pageSize > 50) {
            throw new IllegalArgumentException("Invalid page bounds");
        }
        // Only SCREEN views are paged; TAB and BOARD queries must ask for page zero. For example,
        // a BOARD query with page 1 throws here.
        if (mode != ViewMode.SCREEN && page != 0) {
            throw new IllegalArgumentException("Compact views must use page zero");
        }
    }
}
