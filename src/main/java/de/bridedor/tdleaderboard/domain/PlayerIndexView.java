/*
 * Immutable view of all known players keyed by id, with a revision, an import state and counts.
 * Only the signs are checked, so the counts are not compared against the map size.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public record PlayerIndexView(
        long revision,
        ImportState importState,
        Map<UUID, PlayerSnapshot> players,
        int onlineCount,
        int unresolvedCount
) {
    public PlayerIndexView {
        Objects.requireNonNull(importState, "importState");
        players = Map.copyOf(players);
        if (revision < 0 || onlineCount < 0 || unresolvedCount < 0) {
            throw new IllegalArgumentException("Index counts must be non-negative");
        }
    }
}
