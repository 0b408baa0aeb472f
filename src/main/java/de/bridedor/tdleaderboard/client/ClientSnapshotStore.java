/*
 * Tracks leaderboard request state per view mode on the client. Each mode's Slot holds the last
 * accepted response with the query that produced it, plus at most one pending request. begin
 * records a pending request, and accept matches a response to a slot by request ID. updateTimeouts
 * abandons requests older than four seconds, and view reports the result as loading, stale and
 * timed-out flags. A pending ID of -1 means nothing is in flight, which is why request IDs must be
 * non-negative.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class ClientSnapshotStore {
    private static final long TIMEOUT_NANOS = Duration.ofSeconds(4).toNanos();

    /**
     * loading is true while a request is pending. stale means a cached response is still shown
     * after its refresh timed out.
     */
    public record SnapshotView(
            Optional<LeaderboardResponsePayload> response,
            boolean loading,
            boolean stale,
            boolean timedOut) {}

    private final Map<ViewMode, Slot> slots = new EnumMap<>(ViewMode.class);

    public ClientSnapshotStore() {
        for (ViewMode mode : ViewMode.values()) {
            slots.put(mode, new Slot());
        }
    }

    public void begin(LeaderboardQuery query, long requestId, long nowNanos) {
        if (requestId < 0) {
            throw new IllegalArgumentException("Request ID must be non-negative");
        }
        Objects.requireNonNull(query, "query");
        ViewMode mode = query.mode();
        // Responses are routed by request ID, so an ID pending in two modes would be ambiguous.
        // Reusing an ID in the same mode just replaces that mode's pending request.
        boolean duplicate = slots.entrySet().stream()
                .anyMatch(entry -> entry.getKey() != mode && entry.getValue().pendingRequestId == requestId);
        if (duplicate) {
            throw new IllegalArgumentException("Request ID is already pending for another view");
        }
        Slot slot = slots.get(mode);
        // A cached response survives a refresh of the same query, so the view keeps showing it
        // while loading. It is dropped when the query differs, for example another page or sort,
        // so old rows never appear under new settings.
        if (!query.equals(slot.responseQuery)) {
            slot.response = null;
            slot.responseQuery = null;
        }
        slot.pendingRequestId = requestId;
        slot.pendingQuery = query;
        slot.requestedAtNanos = nowNanos;
        slot.stale = false;
        slot.timedOut = false;
    }

    public boolean accept(LeaderboardResponsePayload response, long nowNanos) {
        Slot matching = null;
        for (Slot slot : slots.values()) {
            if (slot.pendingRequestId == response.requestId()) {
                // If two slots share the ID, the response is ignored rather than assigned to
                // either.
                if (matching != null) {
                    return false;
                }
                matching = slot;
            }
        }
        if (matching == null) {
            return false;
        }
        // A response with a lower page revision than the cached one is dropped, and the request
        // stays pending so it can still time out. Equal or higher revisions are accepted.
        if (matching.response != null && response.page().revision() < matching.response.page().revision()) {
            return false;
        }
        matching.response = response;
        matching.responseQuery = matching.pendingQuery;
        matching.pendingRequestId = -1;
        matching.pendingQuery = null;
        matching.requestedAtNanos = nowNanos;
        matching.stale = false;
        matching.timedOut = false;
        return true;
    }

    public void updateTimeouts(long nowNanos) {
        for (Slot slot : slots.values()) {
            // Example: a request begun at 1_000_000_000 ns times out once now reaches
            // 5_000_000_000 ns. Comparing the difference keeps this correct even if nanoTime
            // values wrap.
            if (slot.pendingRequestId >= 0 && nowNanos - slot.requestedAtNanos >= TIMEOUT_NANOS) {
                slot.pendingRequestId = -1;
                slot.pendingQuery = null;
                // stale is set only when an older response is still displayed. With nothing
                // cached, the view reports timed out with no data.
                slot.stale = slot.response != null;
                slot.timedOut = true;
            }
        }
    }

    public SnapshotView view(ViewMode mode) {
        Slot slot = slots.get(mode);
        return new SnapshotView(
                Optional.ofNullable(slot.response),
                slot.pendingRequestId >= 0,
                slot.stale,
                slot.timedOut);
    }

    /**
     * Abandons the pending request but keeps the cached response. A late response for the
     * abandoned ID then matches no slot and is refused.
     */
    public void close(ViewMode mode) {
        Slot slot = slots.get(mode);
        slot.pendingRequestId = -1;
        slot.pendingQuery = null;
        slot.stale = false;
        slot.timedOut = false;
    }

    public void clearAll() {
        for (Slot slot : slots.values()) {
            slot.response = null;
            slot.responseQuery = null;
            slot.pendingRequestId = -1;
            slot.pendingQuery = null;
            slot.requestedAtNanos = 0;
            slot.stale = false;
            slot.timedOut = false;
        }
    }

    private static final class Slot {
        private LeaderboardResponsePayload response;
        private LeaderboardQuery responseQuery;
        private long pendingRequestId = -1;
        private LeaderboardQuery pendingQuery;
        private long requestedAtNanos;
        private boolean stale;
        private boolean timedOut;
    }
}
