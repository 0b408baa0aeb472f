/*
 * Per-player data under the same name and ping rules as a leaderboard row, but without a rank.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.Objects;
import java.util.UUID;

public record PlayerSnapshot(UUID playerId, String name, boolean online, MetricValues values, int ping) {
    public PlayerSnapshot {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(values, "values");
        if (name.isBlank()) {
            throw new IllegalArgumentException("Player name must not be blank");
        }
        if (online && ping < 0) {
            throw new IllegalArgumentException("Online ping must be non-negative");
        }
        if (!online && ping != -1) {
            throw new IllegalArgumentException("Offline ping must be -1");
        }
    }

    /**
     * Keeps the id, name and values but sets online to false and ping to -1, the only pairing the
     * constructor accepts for an offline player.
     */
    public PlayerSnapshot asOffline() {
        return new PlayerSnapshot(playerId, name, false, values, -1);
    }
}
