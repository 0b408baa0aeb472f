/*
 * Rate-limits snapshot requests with a sliding one-second window. Each allowed call records the
 * clock reading in the caller's queue and in one global queue. Calls are refused while the caller
 * holds 4 live stamps, or all players together hold 128.
 */
package de.bridedor.tdleaderboard.server;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.LongSupplier;

public final class SnapshotRequestGuard {
    private static final long WINDOW_NANOS = 1_000_000_000L;
    private static final int MAX_REQUESTS_PER_WINDOW = 4;
    private static final int MAX_GLOBAL_REQUESTS_PER_WINDOW = 128;

    private final LongSupplier nanoClock;
    private final Map<UUID, ArrayDeque<Long>> attemptsByPlayer = new HashMap<>();
    /**
     * Holds the stamps of every player, so the limit of 128 applies across the whole server.
     */
    private final ArrayDeque<Long> globalAttempts = new ArrayDeque<>();

    public SnapshotRequestGuard(LongSupplier nanoClock) {
        this.nanoClock = Objects.requireNonNull(nanoClock, "nanoClock");
    }

    public boolean allow(UUID playerId) {
        Objects.requireNonNull(playerId, "playerId");
        long now = nanoClock.getAsLong();
        // A player's queue stays in the map after its stamps expire, until removePlayer or clear
        // is called.
        ArrayDeque<Long> attempts = attemptsByPlayer.computeIfAbsent(playerId, ignored -> new ArrayDeque<>());
        prune(attempts, now);
        prune(globalAttempts, now);
        if (attempts.size() >= MAX_REQUESTS_PER_WINDOW
                || globalAttempts.size() >= MAX_GLOBAL_REQUESTS_PER_WINDOW) {
            // A refused call adds no stamp, so a flood of denied requests does not lengthen the
            // block.
            return false;
        }
        attempts.addLast(now);
        globalAttempts.addLast(now);
        return true;
    }

    public void removePlayer(UUID playerId) {
        attemptsByPlayer.remove(playerId);
    }

    public void clear() {
        attemptsByPlayer.clear();
        globalAttempts.clear();
    }

    private static void prune(ArrayDeque<Long> attempts, long now) {
        // Stamps are appended as the clock advances, so the oldest sit at the head. A stamp
        // exactly one second old is dropped.
        while (!attempts.isEmpty() && now - attempts.peekFirst() >= WINDOW_NANOS) {
            attempts.removeFirst();
        }
    }
}
