/*
 * Keeps one ClientSnapshotStore per metric, so each board metric tracks its own request and
 * response in that store's BOARD slot. Every metric gets a store at construction, so lookups by
 * metric never return null.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.EnumMap;
import java.util.Map;

final class BoardSnapshotStore {
    private final Map<MetricId, ClientSnapshotStore> stores = new EnumMap<>(MetricId.class);

    BoardSnapshotStore() {
        for (MetricId metric : MetricId.values()) {
            stores.put(metric, new ClientSnapshotStore());
        }
    }

    void begin(MetricId metric, LeaderboardQuery query, long requestId, long nowNanos) {
        stores.get(metric).begin(query, requestId, nowNanos);
    }

    boolean accept(LeaderboardResponsePayload response, long nowNanos) {
        // anyMatch stops at the first store that accepts, so a response updates at most one
        // metric's store. False means no store had a matching pending request, or the matching
        // store refused the response as older.
        return stores.values().stream().anyMatch(store -> store.accept(response, nowNanos));
    }

    void updateTimeouts(MetricId metric, long nowNanos) {
        stores.get(metric).updateTimeouts(nowNanos);
    }

    ClientSnapshotStore.SnapshotView view(MetricId metric) {
        return stores.get(metric).view(ViewMode.BOARD);
    }

    void clearAll() {
        stores.values().forEach(ClientSnapshotStore::clearAll);
    }
}
