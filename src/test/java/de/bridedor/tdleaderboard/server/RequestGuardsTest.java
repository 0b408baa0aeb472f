/*
 * Checks that both request guards keep a one-second window of four requests per player plus a cap
 * across all players, using a hand-set nanosecond clock.
 */
package de.bridedor.tdleaderboard.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class RequestGuardsTest {
    @Test
    void snapshotGuardAllowsFourPerSecondPerPlayerAnd128InAll() {
        check(clock -> new SnapshotRequestGuard(clock)::allow, 128);
    }

    @Test
    void boardConfigGuardAllowsFourPerSecondPerPlayerAnd64InAll() {
        check(clock -> new BoardConfigRequestGuard(clock)::allow, 64);
    }

    /**
     * guards builds a guard from a clock and returns its allow method.
     */
    private static void check(java.util.function.Function<LongSupplier, Predicate<UUID>> guards, int globalCap) {
        var now = new AtomicLong();
        Predicate<UUID> allow = guards.apply(now::get);
        UUID player = new UUID(1, 0);
        for (int count = 0; count < 4; count++) {
            assertTrue(allow.test(player));
        }
        // One nanosecond short of a second after the first four, the fifth is refused.
        now.set(999_999_999L);
        assertFalse(allow.test(player), "fifth within one second");
        assertTrue(allow.test(new UUID(2, 0)), "another player has a window of their own");
        // At exactly one second the oldest request has left the window.
        now.set(1_000_000_000L);
        assertTrue(allow.test(player), "the oldest request is exactly one second old");

        // A fresh guard, so the earlier requests do not count toward the global cap.
        allow = guards.apply(now::get);
        for (int count = 0; count < globalCap; count++) {
            assertTrue(allow.test(new UUID(3, count)));
        }
        assertFalse(allow.test(new UUID(4, 0)), "global cap");
    }
}
