/*
 * Drives RefreshPolicy with a hand-moved clock to check that requestDue grants a fetch at once
 * after opening or close, and afterwards only once INTERVAL_NANOS have passed since the last
 * granted one.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class RefreshPolicyTest {
    @Test
    void opensWithAFetchThenRefreshesEveryFiveSecondsFromTheLastFetch() {
        // Starting one second below Long.MAX_VALUE makes the clock overflow within the first
        // interval, as System.nanoTime may, so elapsed time must survive the wrap.
        var now = new AtomicLong(Long.MAX_VALUE - 1_000_000_000L);
        var policy = new RefreshPolicy(now::get);
        assertFalse(policy.refreshDue(), "closed");
        assertTrue(policy.requestDue(), "opening fetches at once");
        assertFalse(policy.requestDue());
        now.addAndGet(RefreshPolicy.INTERVAL_NANOS - 1);
        assertFalse(policy.requestDue());
        now.addAndGet(1);
        assertTrue(policy.requestDue(), "five seconds, across a nanoTime wrap");
        now.addAndGet(RefreshPolicy.INTERVAL_NANOS - 1);
        assertFalse(policy.refreshDue());
        policy.close();
        assertTrue(policy.requestDue(), "reopening fetches at once");
    }
}
