/*
 * Client-to-server packet wrapping a request id and a LeaderboardQuery. The codec writes the query
 * as a flat, fixed-order list of fields. Decoding rebuilds the query through the LeaderboardQuery
 * constructor, so incoming data that breaks a mode or bound rule throws while decoding instead of
 * reaching the handler.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record LeaderboardRequestPayload(long requestId, LeaderboardQuery query) implements CustomPacketPayload {
    public static final Type<LeaderboardRequestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdleaderboard", "snapshot_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LeaderboardRequestPayload> STREAM_CODEC =
            StreamCodec.of(LeaderboardRequestPayload::encode, LeaderboardRequestPayload::decode);

    public LeaderboardRequestPayload {
        Objects.requireNonNull(query, "query");
        if (requestId < 0) {
            throw new IllegalArgumentException("Request ID must be non-negative");
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, LeaderboardRequestPayload payload) {
        var query = payload.query;
        buffer.writeLong(payload.requestId);
        buffer.writeEnum(query.mode());
        buffer.writeBoolean(query.includeOffline());
        // EnumSet.copyOf throws on an empty plain collection; the query constructor already
        // guarantees at least one visible metric, so the copy always succeeds.
        buffer.writeEnumSet(EnumSet.copyOf(query.visibleMetrics()), MetricId.class);
        buffer.writeEnum(query.sortMetric());
        buffer.writeEnum(query.direction());
        // VarInts keep small values short; page 0 and a page size of 20 take one byte each.
        buffer.writeVarInt(query.page());
        buffer.writeVarInt(query.pageSize());
    }

    private static LeaderboardRequestPayload decode(RegistryFriendlyByteBuf buffer) {
        // Field order here must mirror encode exactly, because a mismatch shifts every later read.
        var requestId = buffer.readLong();
        var mode = buffer.readEnum(ViewMode.class);
        var includeOffline = buffer.readBoolean();
        var metrics = Set.copyOf(buffer.readEnumSet(MetricId.class));
        var sortMetric = buffer.readEnum(MetricId.class);
        var direction = buffer.readEnum(SortDirection.class);
        var page = buffer.readVarInt();
        var pageSize = buffer.readVarInt();
        return new LeaderboardRequestPayload(requestId, new LeaderboardQuery(
                mode, includeOffline, metrics, sortMetric, direction, page, pageSize));
    }
}
