/*
 * Immutable client view settings: whether offline players are included, which metrics are shown,
 * and the sort metric and direction. The compact constructor copies the metric set and requires it
 * to be non-empty and to contain the sort metric. Every with-method builds a new record through
 * that constructor, so each instance keeps these rules.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public record ClientPreferences(
        boolean includeOffline,
        Set<MetricId> visibleMetrics,
        MetricId sortMetric,
        SortDirection direction) {
    /**
     * Gives the order for choosing a replacement sort metric. For example, visible {FOOT, TOTAL}
     * with sort DEATHS becomes sort FOOT.
     */
    private static final List<MetricId> FALLBACK_ORDER = List.of(MetricId.DEATHS, MetricId.FOOT, MetricId.TOTAL);

    public ClientPreferences {
        // Set.copyOf rejects a null set or null elements and stores an unmodifiable copy.
        visibleMetrics = Set.copyOf(visibleMetrics);
        Objects.requireNonNull(sortMetric, "sortMetric");
        Objects.requireNonNull(direction, "direction");
        if (visibleMetrics.isEmpty()) {
            throw new IllegalArgumentException("At least one metric must be visible");
        }
        // A hidden sort metric is replaced with a fallback rather than rejected.
        if (!visibleMetrics.contains(sortMetric)) {
            sortMetric = firstVisible(visibleMetrics);
        }
    }

    public static ClientPreferences defaults() {
        return new ClientPreferences(false, EnumSet.allOf(MetricId.class), MetricId.DEATHS, SortDirection.DESCENDING);
    }

    public ClientPreferences withOffline(boolean showOffline) {
        return new ClientPreferences(showOffline, visibleMetrics, sortMetric, direction);
    }

    public ClientPreferences withMetricVisible(MetricId metric, boolean visible) {
        Objects.requireNonNull(metric, "metric");
        // EnumSet.copyOf needs a non-empty collection here, which the constructor's non-empty rule
        // guarantees.
        EnumSet<MetricId> metrics = EnumSet.copyOf(visibleMetrics);
        if (visible) {
            metrics.add(metric);
        } else {
            // Hiding the last visible metric fails here with IllegalStateException, before the
            // constructor would reject it. Hiding an already hidden metric just copies the set
            // unchanged.
            if (metrics.size() == 1 && metrics.contains(metric)) {
                throw new IllegalStateException("At least one metric must remain visible");
            }
            metrics.remove(metric);
        }
        return new ClientPreferences(includeOffline, metrics, sortMetric, direction);
    }

    public ClientPreferences withSortMetric(MetricId metric) {
        // Unlike the constructor's silent fallback, an explicit request for a hidden sort metric
        // is refused.
        if (!visibleMetrics.contains(metric)) {
            throw new IllegalArgumentException("Sort metric must be visible");
        }
        return new ClientPreferences(includeOffline, visibleMetrics, metric, direction);
    }

    public ClientPreferences withDirection(SortDirection nextDirection) {
        return new ClientPreferences(includeOffline, visibleMetrics, sortMetric, nextDirection);
    }

    private static MetricId firstVisible(Set<MetricId> metrics) {
        return FALLBACK_ORDER.stream()
                .filter(metrics::contains)
                .findFirst()
                .orElseThrow();
    }
}
