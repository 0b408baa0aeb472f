/*
 * Non-negative per-player counters: deaths and two distances in centimetres. The total distance
 * may never be lower than the foot distance.
 */
package de.bridedor.tdleaderboard.domain;

public record MetricValues(long deaths, long footCentimetres, long totalCentimetres) {
    public MetricValues {
        if (deaths < 0 || footCentimetres < 0 || totalCentimetres < 0) {
            throw new IllegalArgumentException("Metric values must be non-negative");
        }
        if (totalCentimetres < footCentimetres) {
            throw new IllegalArgumentException("Total distance cannot be lower than foot distance");
        }
    }

    /**
     * Maps a metric to its counter. Because this switch expression has no default, adding a
     * MetricId constant without a matching case fails to compile.
     */
    public long value(MetricId metric) {
        return switch (metric) {
            case DEATHS -> deaths;
            case FOOT -> footCentimetres;
            case TOTAL -> totalCentimetres;
        };
    }
}
