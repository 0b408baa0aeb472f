/*
 * Sortable metrics, each with a wire id used for lookup and a translation key.
 * columnTranslationKey derives a second key from the wire id; for example, FOOT gives
 * column.tdleaderboard.foot.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.Arrays;
import java.util.Optional;

public enum MetricId {
    DEATHS("deaths", "metric.tdleaderboard.deaths"),
    FOOT("foot", "metric.tdleaderboard.foot"),
    TOTAL("total", "metric.tdleaderboard.total");

    private final String wireId;
    private final String translationKey;

    MetricId(String wireId, String translationKey) {
        this.wireId = wireId;
        this.translationKey = translationKey;
    }

    public String wireId() {
        return wireId;
    }

    public String translationKey() {
        return translationKey;
    }

    public String columnTranslationKey() {
        return "column.tdleaderboard." + wireId;
    }

    /**
     * Scans all constants in order. An unknown or null id yields an empty Optional rather than
     * throwing.
     */
    public static Optional<MetricId> fromWireId(String wireId) {
        return Arrays.stream(values()).filter(value -> value.wireId.equals(wireId)).findFirst();
    }
}
