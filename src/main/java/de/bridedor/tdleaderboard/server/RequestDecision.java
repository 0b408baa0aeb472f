/*
 * Records whether a leaderboard request was admitted, and why not if it was refused. The factories
 * and the constructor keep the accepted flag, the reason and the query consistent.
 */
package de.bridedor.tdleaderboard.server;

import de.bridedor.tdleaderboard.domain.LeaderboardQuery;

import java.util.Objects;

/** Result of admitting or rejecting a leaderboard request. */
public record RequestDecision(boolean accepted, long requestId, LeaderboardQuery query, Reason reason) {
    public enum Reason { ACCEPTED, INVALID_REQUEST, RATE_LIMITED }

    public RequestDecision {
        Objects.requireNonNull(reason, "reason");
        // Accepted must mean reason ACCEPTED and a non-null query; a rejection must have neither.
        if (accepted != (reason == Reason.ACCEPTED) || accepted != (query != null)) {
            throw new IllegalArgumentException("Inconsistent request decision");
        }
    }

    public static RequestDecision accepted(long requestId, LeaderboardQuery query) {
        return new RequestDecision(true, requestId, Objects.requireNonNull(query, "query"), Reason.ACCEPTED);
    }

    public static RequestDecision rejected(Reason reason) {
        if (reason == Reason.ACCEPTED) {
            throw new IllegalArgumentException("Accepted is not a rejection reason");
        }
        // Rejections carry no query, and the request id is set to -1.
        return new RequestDecision(false, -1, null, reason);
    }
}
