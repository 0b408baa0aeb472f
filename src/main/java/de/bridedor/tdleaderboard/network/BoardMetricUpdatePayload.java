/*
 * Server-to-client packet carrying a controller block position and a metric. It is encoded as the
 * position followed by the metric's enum value, and it is registered as client-bound in
 * LeaderboardNetwork.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BoardMetricUpdatePayload(BlockPos controller, MetricId metric)
        implements CustomPacketPayload {
    /**
     * Packet id tdleaderboard:board_metric_update, the id under which this payload is registered.
     */
    public static final Type<BoardMetricUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdleaderboard",
                    "board_metric_update"));
    public static final StreamCodec<RegistryFriendlyByteBuf, BoardMetricUpdatePayload> STREAM_CODEC =
            StreamCodec.of(BoardMetricUpdatePayload::encode, BoardMetricUpdatePayload::decode);

    public BoardMetricUpdatePayload {
        Objects.requireNonNull(controller, "controller");
        Objects.requireNonNull(metric, "metric");
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, BoardMetricUpdatePayload payload) {
        buffer.writeBlockPos(payload.controller);
        // writeEnum sends the constant's ordinal, so reordering the MetricId constants changes
        // which metric the receiver decodes.
        buffer.writeEnum(payload.metric);
    }

    private static BoardMetricUpdatePayload decode(RegistryFriendlyByteBuf buffer) {
        // Reads in the same order as encode; the constructor then rejects null fields.
        return new BoardMetricUpdatePayload(buffer.readBlockPos(), buffer.readEnum(MetricId.class));
    }
}
