/*
 * Builds an online snapshot for a connected player from the vanilla statistics counter.
 * MetricCalculator requests each custom statistic by id, and the private read looks each one up.
 * The resulting values are paired with the profile name, an online flag and the current connection
 * latency.
 */
package de.bridedor.tdleaderboard.server;

import de.bridedor.tdleaderboard.domain.MetricValues;
import de.bridedor.tdleaderboard.domain.PlayerSnapshot;
import de.bridedor.tdleaderboard.stats.MetricCalculator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;

final class MinecraftOnlinePlayerSnapshotReader {
    static PlayerSnapshot read(ServerPlayer player) {
        ServerStatsCounter stats = player.getStats();
        MetricValues values = MetricCalculator.calculate(id -> read(stats, id));
        return new PlayerSnapshot(
                player.getUUID(),
                player.getGameProfile().getName(),
                true,
                values,
                player.connection.latency());
    }

    private static long read(ServerStatsCounter stats, ResourceLocation id) {
        Stat<ResourceLocation> stat = Stats.CUSTOM.get(id);
        int value = stats.getValue(stat);
        // A negative counter value aborts the whole snapshot with an exception instead of feeding
        // a negative number into the metrics.
        if (value < 0) {
            throw new IllegalArgumentException("Negative live statistic " + id);
        }
        return value;
    }
}
