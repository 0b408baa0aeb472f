/*
 * Builds translated status, header and footer texts from a snapshot view. screenStatus and
 * tabFooter check conditions in the same priority: timeout without data, loading without data,
 * refresh with data, stale, then the response's import state, then a normal text. tabHeader shows
 * the counts with the sort metric and direction, and includes the known count only when offline
 * players are shown.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import net.minecraft.network.chat.Component;

/** Status, header and footer texts for the leaderboard views. */
public final class LeaderboardStatusText {
    private LeaderboardStatusText() {
    }

    public static Component screenStatus(ClientSnapshotStore.SnapshotView snapshot) {
        // A timeout only wins while there is no data; a timed-out view that still has a response
        // falls through to the later checks.
        if (snapshot.timedOut() && snapshot.response().isEmpty()) {
            return Component.translatable("screen.tdleaderboard.timeout");
        }
        if (snapshot.loading() && snapshot.response().isEmpty()) {
            return Component.translatable("screen.tdleaderboard.loading");
        }
        // Both empty-response cases returned above, so the response is present here and
        // orElseThrow does not throw.
        if (snapshot.loading()) {
            return snapshot.response()
                .map(response -> Component.translatable(
                    "screen.tdleaderboard.refreshing_counts",
                    response.page().onlineCount(),
                    response.page().knownCount()
                )).orElseThrow();
        }
        if (snapshot.stale()) {
            return Component.translatable("screen.tdleaderboard.stale");
        }
        if (snapshot.response().isPresent()
            && snapshot.response().orElseThrow().page().importState() == ImportState.LOADING) {
            return Component.translatable("screen.tdleaderboard.import_loading");
        }
        if (snapshot.response().isPresent()
            && snapshot.response().orElseThrow().page().importState() == ImportState.UNAVAILABLE) {
            return Component.translatable("screen.tdleaderboard.import_unavailable");
        }
        // Reached with no response only when not loading and not timed out, which yields an empty
        // line.
        return snapshot.response()
            .map(response -> Component.translatable(
                "screen.tdleaderboard.counts",
                response.page().onlineCount(),
                response.page().knownCount()
            )).orElse(Component.empty());
    }

    /**
     * Without a response the header reads as loading, whatever the preferences are.
     */
    public static Component tabHeader(ClientSnapshotStore.SnapshotView snapshot, ClientPreferences preferences) {
        return snapshot.response().map(response -> preferences.includeOffline()
            ? Component.translatable(
                "screen.tdleaderboard.header_known",
                response.page().onlineCount(),
                response.page().knownCount(),
                Component.translatable(preferences.sortMetric().translationKey()),
                sortDirection(preferences)
            )
            : Component.translatable(
                "screen.tdleaderboard.header_online",
                response.page().onlineCount(),
                Component.translatable(preferences.sortMetric().translationKey()),
                sortDirection(preferences)
            )).orElse(Component.translatable("screen.tdleaderboard.loading"));
    }

    public static Component tabFooter(ClientSnapshotStore.SnapshotView snapshot) {
        if (snapshot.timedOut() && snapshot.response().isEmpty()) {
            return Component.translatable("screen.tdleaderboard.timeout");
        }
        if (snapshot.loading() && snapshot.response().isEmpty()) {
            return Component.translatable("screen.tdleaderboard.loading");
        }
        // Unlike screenStatus, a refresh with data shows no counts.
        if (snapshot.loading()) {
            return Component.translatable("screen.tdleaderboard.refreshing");
        }
        if (snapshot.stale()) {
            return Component.translatable("screen.tdleaderboard.stale");
        }
        return snapshot.response().map(response -> {
            if (response.page().importState() == ImportState.LOADING) {
                return Component.translatable("screen.tdleaderboard.import_loading");
            }
            if (response.page().importState() == ImportState.UNAVAILABLE) {
                return Component.translatable("screen.tdleaderboard.import_unavailable");
            }
            // Shows how many entries were left out when there are any, otherwise the legend.
            return response.page().omittedEntries() > 0
                ? Component.translatable("screen.tdleaderboard.more", response.page().omittedEntries())
                : Component.translatable("screen.tdleaderboard.legend");
        }).orElse(Component.translatable("screen.tdleaderboard.loading"));
    }

    /**
     * The key is built from the direction's wire id, so each wire id needs a matching translation.
     */
    private static Component sortDirection(ClientPreferences preferences) {
        return Component.translatable("sort.tdleaderboard." + preferences.direction().wireId());
    }
}
