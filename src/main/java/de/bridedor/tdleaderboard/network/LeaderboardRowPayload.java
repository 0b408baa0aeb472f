/*
 * Defines the wire form of one player's leaderboard row and how it is encoded and decoded. The
 * constructor enforces all row rules, and decode rebuilds rows through it, so a row read from the
 * buffer is checked exactly like one built locally. Metric values are written and read in list
 * order through MetricValuePayload.
 */
package de.bridedor.tdleaderboard.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** One player's leaderboard row: rank, 1-3 metric values, ping, and online state. */
public record LeaderboardRowPayload(
        int rank,
        UUID playerId,
        String name,
        boolean online,
        List<MetricValuePayload> metrics,
        int ping
) {
    public LeaderboardRowPayload {
        Objects.requireNonNull(playerId, "playerId");
        Objects.requireNonNull(name, "name");
        // List.copyOf makes the metrics list unmodifiable, and it throws if the list or any
        // element is null, before any other check runs.
        metrics = List.copyOf(metrics);
        // Ping and online state must agree: an online row needs a ping of 0 or more, and an
        // offline row must carry exactly -1.
        if (rank < 1 || name.isBlank() || name.length() > 64 || metrics.isEmpty()
                || metrics.size() > 3 || online && ping < 0 || !online && ping != -1) {
            throw new IllegalArgumentException("Invalid leaderboard row");
        }
        Set<String> ids = new HashSet<>();
        // HashSet.add returns false for an id it already holds, so two metrics with the same id
        // fail the row.
        if (metrics.stream().anyMatch(metric -> !ids.add(metric.metricId()))) {
            throw new IllegalArgumentException("Duplicate row metric");
        }
    }

    static void encode(RegistryFriendlyByteBuf buffer, LeaderboardRowPayload row) {
        buffer.writeVarInt(row.rank);
        buffer.writeUUID(row.playerId);
        buffer.writeUtf(row.name, 64);
        buffer.writeBoolean(row.online);
        buffer.writeVarInt(row.metrics.size());
        row.metrics.forEach(metric -> MetricValuePayload.encode(buffer, metric));
        // Offline rows send 0 in place of -1, and decode maps that back to -1.
        buffer.writeVarInt(row.online ? row.ping : 0);
    }

    static LeaderboardRowPayload decode(RegistryFriendlyByteBuf buffer) {
        int rank = buffer.readVarInt();
        UUID playerId = buffer.readUUID();
        String name = buffer.readUtf(64);
        boolean online = buffer.readBoolean();
        int count = buffer.readVarInt();
        // The count is checked before the list is sized, so a bad value cannot drive the
        // allocation or the read loop.
        if (count < 1 || count > 3) {
            throw new IllegalArgumentException("Invalid row metric count");
        }
        List<MetricValuePayload> metrics = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            metrics.add(MetricValuePayload.decode(buffer));
        }
        int ping = buffer.readVarInt();
        // An offline row's ping is replaced with -1, so one sent with 0 passes the constructor's
        // check.
        return new LeaderboardRowPayload(rank, playerId, name, online, metrics, online ? ping : -1);
    }
}
