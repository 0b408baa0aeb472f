/*
 * Keeps the server's table of player snapshots, keyed by UUID, together with a revision number,
 * the offline import state and the count of unresolved imports. Each public method after the
 * constructor checks that it runs on the owner thread. Every visible change advances the revision,
 * so readers can compare revisions to detect updates. Logins and logouts touch single entries.
 * publishImport adds offline players read from files without overriding indexed ones, and view
 * packages the current state for ranking.
 */
package de.bridedor.tdleaderboard.server;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.MetricValues;
import de.bridedor.tdleaderboard.domain.PlayerIndexView;
import de.bridedor.tdleaderboard.domain.PlayerSnapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

public final class PlayerIndex {
    private final Thread ownerThread;
    private final Map<UUID, PlayerSnapshot> players = new HashMap<>();
    private long revision;
    private ImportState importState = ImportState.LOADING;
    private int unresolvedCount;

    public PlayerIndex(Thread ownerThread) {
        this.ownerThread = Objects.requireNonNull(ownerThread, "ownerThread");
    }

    public void refreshOnline(PlayerSnapshot snapshot) {
        assertOwnerThread();
        Objects.requireNonNull(snapshot, "snapshot");
        if (!snapshot.online()) {
            throw new IllegalArgumentException("Online refresh requires an online snapshot");
        }
        // An identical snapshot is a no-op, so repeated refreshes with unchanged stats and ping
        // leave the revision alone.
        if (snapshot.equals(players.get(snapshot.playerId()))) {
            return;
        }
        nextRevision();
        players.put(snapshot.playerId(), snapshot);
    }

    public void markOffline(UUID playerId) {
        assertOwnerThread();
        PlayerSnapshot snapshot = players.get(playerId);
        // Unknown players and players who are already offline are ignored, and the revision stays
        // unchanged.
        if (snapshot == null || !snapshot.online()) {
            return;
        }
        nextRevision();
        players.put(playerId, snapshot.asOffline());
    }

    public void publishImport(
            Map<UUID, MetricValues> imported,
            Function<UUID, Optional<String>> profileResolver) {
        assertOwnerThread();
        Objects.requireNonNull(imported, "imported");
        Objects.requireNonNull(profileResolver, "profileResolver");

        Map<UUID, PlayerSnapshot> resolved = new HashMap<>();
        int unresolved = 0;
        // The whole batch advances the revision by exactly one step, even when it adds no players.
        long publicationRevision = revision + 1L;
        for (Map.Entry<UUID, MetricValues> entry : imported.entrySet()) {
            PlayerSnapshot current = players.get(entry.getKey());
            // Players already indexed (online, or offline since a logout during the scan) keep their
            // live snapshot; imported file values, read earlier, never replace it.
            if (current != null) {
                continue;
            }
            String name;
            try {
                // Missing or blank names count as unresolved, and such players stay out of the
                // index.
                name = profileResolver.apply(entry.getKey()).filter(value -> !value.isBlank()).orElse(null);
            } catch (RuntimeException exception) {
                // A failing resolver leaves the player unresolved instead of aborting publication.
                name = null;
            }
            if (name == null) {
                unresolved++;
                continue;
            }
            resolved.put(entry.getKey(), new PlayerSnapshot(
                    entry.getKey(), name, false, entry.getValue(), -1));
        }

        // Entries are gathered first and inserted together, so the table changes only after every
        // entry has been checked.
        players.putAll(resolved);
        // The count is replaced, not added to, so it reflects only the latest publication.
        unresolvedCount = unresolved;
        importState = ImportState.COMPLETE;
        revision = publicationRevision;
    }

    public void markImportUnavailable() {
        assertOwnerThread();
        importState = ImportState.UNAVAILABLE;
        nextRevision();
    }

    public PlayerIndexView view() {
        assertOwnerThread();
        // Recomputed on each call by scanning every entry.
        int onlineCount = (int) players.values().stream().filter(PlayerSnapshot::online).count();
        return new PlayerIndexView(
                revision,
                importState,
                players,
                onlineCount,
                unresolvedCount);
    }

    private long nextRevision() {
        // addExact throws on overflow instead of wrapping to a negative revision.
        revision = Math.addExact(revision, 1L);
        return revision;
    }

    private void assertOwnerThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new IllegalStateException("Player index mutation must run on the server thread");
        }
    }
}
