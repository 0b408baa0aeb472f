/*
 * Decides when a view should fetch data, using an injected nanosecond clock so the timing can be
 * tested. The first requestDue after construction or close() opens the view and answers true at
 * once. After that, refreshDue answers true at most once per five-second interval.
 */
package de.bridedor.tdleaderboard.client;

import java.time.Duration;
import java.util.Objects;
import java.util.function.LongSupplier;

/** Lifecycle-aware polling cadence; opening a view performs an immediate fetch. */
public final class RefreshPolicy {
    public static final long INTERVAL_NANOS = Duration.ofSeconds(5).toNanos();

    private final LongSupplier nanoClock;
    private boolean open;
    private long lastRequestNanos;

    public RefreshPolicy(LongSupplier nanoClock) {
        this.nanoClock = Objects.requireNonNull(nanoClock, "nanoClock");
    }

    public void requestedNow() { open = true; lastRequestNanos = nanoClock.getAsLong(); }

    public boolean requestDue() { if (!open) { requestedNow(); return true; } return refreshDue(); }

    public boolean refreshDue() {
        long now = nanoClock.getAsLong();
        // The elapsed time is computed as a difference, so clock wraparound is tolerated. The
        // timestamp is reset only on a true answer. For example, with the last request at 0, a
        // check at 4.9 s returns false, and a check at 5.0 s returns true and moves the mark to
        // 5.0 s.
        if (open && now - lastRequestNanos >= INTERVAL_NANOS) { lastRequestNanos = now; return true; }
        return false;
    }

    public boolean isOpen() { return open; }
    public void close() { open = false; }
}
