/*
 * Immutable result of an offline stats scan: the parsed metric values for each player, plus the
 * number of files that were skipped.
 */
package de.bridedor.tdleaderboard.server;

import de.bridedor.tdleaderboard.domain.MetricValues;

import java.util.Map;
import java.util.UUID;

public record ImportBatch(Map<UUID, MetricValues> values, int malformedCount) {
    public ImportBatch {
        values = Map.copyOf(values);
        if (malformedCount < 0) {
            throw new IllegalArgumentException("Malformed count must be non-negative");
        }
    }
}
