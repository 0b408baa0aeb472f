/*
 * Carries request fields exactly as received, before any validation.
 */
package de.bridedor.tdleaderboard.server;

import java.util.List;

/** Unvalidated raw leaderboard request data. */
public record RawLeaderboardRequest(
        long requestId,
        String modeId,
        boolean includeOffline,
        List<String> metricIds,
        String sortMetricId,
        String directionId,
        int page,
        int pageSize
) {
    public RawLeaderboardRequest {
        // A null list stays null so later validation can reject it; any other list is stored as an
        // unmodifiable copy.
        metricIds = metricIds == null ? null : List.copyOf(metricIds);
    }
}
