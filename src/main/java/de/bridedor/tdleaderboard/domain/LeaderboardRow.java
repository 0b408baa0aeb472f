/*
 * One ranked line of a leaderboard page. Rank starts at 1 and the name must not be blank. Ping
 * follows the online flag: zero or more when online, exactly -1 when offline.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.Objects;
import java.util.UUID;

public record LeaderboardRow(
        int rank,
        UUID playerId,
        String name,
        boolean online,
        MetricValues values,
        int ping
) {
    public LeaderboardRow {
        if (rank < 1) {
            throw new IllegalArgumentException("Rank must be positive");
        }
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(values, "values");
        if (name.isBlank()) {
            throw new IllegalArgumentException("Player name must not be blank");
        }
        // Together with the next check, this makes -1 the only ping an offline row can hold, which
        // is why the response decoder substitutes -1 for offline rows.
        if (online && ping < 0) {
            throw new IllegalArgumentException("Online ping must be non-negative");
        }
        if (!online && ping != -1) {
            throw new IllegalArgumentException("Offline ping must be -1");
        }
    }
}
