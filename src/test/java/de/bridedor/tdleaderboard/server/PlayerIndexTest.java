/*
 * Checks PlayerIndex: its revision rises only when a call alters contents, publishImport merges
 * offline stats without overwriting players it already holds, and calls from any thread but the
 * owner given to the constructor are refused.
 */
package de.bridedor.tdleaderboard.server;

import static de.bridedor.tdleaderboard.server.LeaderboardServiceTest.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.MetricValues;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class PlayerIndexTest {
    private static final UUID A = new UUID(0, 1);

    @Test
    void revisionRisesOnlyWhenContentsChange() {
        var index = new PlayerIndex(Thread.currentThread());
        index.refreshOnline(player(1, "A", true, 1, 0, 0));
        // An identical snapshot leaves the revision at 1.
        index.refreshOnline(player(1, "A", true, 1, 0, 0));
        assertEquals(1, index.view().revision());
        index.refreshOnline(player(1, "A", true, 2, 0, 0));
        assertEquals(2, index.view().revision());

        // Marking A offline raises the revision once; the repeat and the unknown id change
        // nothing, giving 3.
        index.markOffline(A);
        index.markOffline(A);
        index.markOffline(new UUID(9, 9));
        var view = index.view();
        assertEquals(3, view.revision());
        // Going offline keeps the last values, and the online count falls to zero.
        assertEquals(player(1, "A", false, 2, 0, 0), view.players().get(A));
        assertEquals(0, view.onlineCount());
    }

    @Test
    void importKeepsLiveSnapshotsAndCountsUnresolvedProfiles() {
        var index = new PlayerIndex(Thread.currentThread());
        index.refreshOnline(player(1, "A", true, 1, 0, 0));
        // Leaver is held before the import and already offline, so its imported values do not
        // replace its own.
        index.refreshOnline(player(6, "Leaver", true, 9, 0, 0));
        index.markOffline(new UUID(0, 6));
        var values = new MetricValues(50, 60, 70);
        // Of six imported ids A and Leaver are already held; id 2 resolves to Bea, while id 3's
        // blank name, id 4's missing name and id 5's failing lookup leave three unresolved.
        Map<UUID, String> names = Map.of(new UUID(0, 2), "Bea", new UUID(0, 3), " ", new UUID(0, 6), "Leaver");
        index.publishImport(Map.of(A, values, new UUID(0, 2), values, new UUID(0, 3), values,
                new UUID(0, 4), values, new UUID(0, 5), values, new UUID(0, 6), values), id -> {
                    if (id.getLeastSignificantBits() == 5) {
                        throw new IllegalStateException("profile lookup failed");
                    }
                    return Optional.ofNullable(names.get(id));
                });
        var view = index.view();
        // The whole import is one revision step, from 3 to 4.
        assertEquals(4, view.revision());
        assertEquals(ImportState.COMPLETE, view.importState());
        assertEquals(player(1, "A", true, 1, 0, 0), view.players().get(A));
        assertEquals(player(6, "Leaver", false, 9, 0, 0), view.players().get(new UUID(0, 6)));
        assertEquals(player(2, "Bea", false, 50, 60, 70), view.players().get(new UUID(0, 2)));
        // A, Leaver and Bea; unresolved ids are not added.
        assertEquals(3, view.players().size());
        assertEquals(3, view.unresolvedCount());
    }

    @Test
    void onlyTheOwnerThreadMayTouchTheIndex() {
        var index = new PlayerIndex(Thread.currentThread());
        // supplyAsync runs on the common pool rather than the owner thread, so the call must
        // throw; the exception is returned so its type can be checked.
        var failure = CompletableFuture.supplyAsync(() -> {
            try {
                index.refreshOnline(player(1, "A", true, 1, 0, 0));
                return null;
            } catch (RuntimeException exception) {
                return exception;
            }
        }).join();
        assertInstanceOf(IllegalStateException.class, failure);
        // The refused call left the index unchanged.
        assertFalse(index.view().players().containsKey(A));
    }
}
