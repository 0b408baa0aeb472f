/*
 * Immutable page of leaderboard results, checked on construction. The page index must lie below
 * pageCount, a page holds at most 50 rows, and neither the online count nor the total entries may
 * exceed knownCount.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.List;
import java.util.Objects;

public record LeaderboardPage(
        long revision,
        ImportState importState,
        int page,
        int pageCount,
        int totalEntries,
        int omittedEntries,
        int onlineCount,
        int knownCount,
        List<LeaderboardRow> rows
) {
    public LeaderboardPage {
        Objects.requireNonNull(importState, "importState");
        // The list is copied before the checks, so the size test and later readers see a list that
        // cannot change. A null list or a null element throws here.
        rows = List.copyOf(rows);
        if (revision < 0 || page < 0 || pageCount < 1 || page >= pageCount
                || totalEntries < 0 || omittedEntries < 0 || onlineCount < 0 || knownCount < 0
                || rows.size() > 50 || onlineCount > knownCount || totalEntries > knownCount) {
            throw new IllegalArgumentException("Invalid leaderboard page");
        }
    }
}
