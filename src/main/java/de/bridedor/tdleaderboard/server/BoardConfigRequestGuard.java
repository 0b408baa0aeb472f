/*
 * Rate-limits board configuration with a sliding one-second window. Each accepted call stamps the
 * clock reading into the caller's queue and into one shared global queue. A call is refused when
 * the caller already has 4 live stamps, or all players together have 64.
 */
package de.bridedor.tdleaderboard.server;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.LongSupplier;

final class BoardConfigRequestGuard {
    private static final long WINDOW_NANOS = 1_000_000_000L;
    private static final int MAX_REQUESTS_PER_WINDOW = 4;
    private static final int MAX_GLOBAL_REQUESTS_PER_WINDOW = 64;

    private final LongSupplier nanoClock;
    /**
     * A player's queue is created on their first call and is dropped only through removePlayer or
     * clear.
     */
    private final Map<UUID, ArrayDeque<Long>> attemptsByPlayer = new HashMap<>();
    private final ArrayDeque<Long> globalAttempts = new ArrayDeque<>();

    BoardConfigRequestGuard(LongSupplier nanoClock) {
        this.nanoClock = Objects.requireNonNull(nanoClock, "nanoClock");
    }

    boolean allow(UUID playerId) {
        Objects.requireNonNull(playerId, "playerId");
        long now = nanoClock.getAsLong();
        ArrayDeque<Long> attempts = attemptsByPlayer.computeIfAbsent(playerId, ignored -> new ArrayDeque<>());
        prune(attempts, now);
        prune(globalAttempts, now);
        // Example: after four accepted calls from one player within a second, the fifth returns
        // false. Refused calls record no stamp, so they do not extend the wait.
        if (attempts.size() >= MAX_REQUESTS_PER_WINDOW || globalAttempts.size() >= MAX_GLOBAL_REQUESTS_PER_WINDOW) {
            return false;
        }
        attempts.addLast(now);
        globalAttempts.addLast(now);
        return true;
    }

    void removePlayer(UUID playerId) {
        attemptsByPlayer.remove(playerId);
    }

    void clear() {
        attemptsByPlayer.clear();
        globalAttempts.clear();
    }

    private static void prune(ArrayDeque<Long> attempts, long now) {
        // A stamp exactly one second old counts as expired.
        while (!attempts.isEmpty() && now - attempts.peekFirst() >= WINDOW_NANOS) {
            attempts.removeFirst();
        }
    }
}
