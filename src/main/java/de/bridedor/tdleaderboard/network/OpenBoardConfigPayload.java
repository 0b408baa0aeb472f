/*
 * Server-to-client packet naming a controller block position and a metric. Its wire layout matches
 * the board metric update: the position, then the enum ordinal.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenBoardConfigPayload(BlockPos controller, MetricId metric)
        implements CustomPacketPayload {
    /**
     * Packet id tdleaderboard:open_board_config. It differs from the update payload's id even
     * though the fields match, so the client routes it to handleOpenBoardConfig.
     */
    public static final Type<OpenBoardConfigPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdleaderboard",
                    "open_board_config"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenBoardConfigPayload> STREAM_CODEC =
            StreamCodec.of(OpenBoardConfigPayload::encode, OpenBoardConfigPayload::decode);

    public OpenBoardConfigPayload {
        Objects.requireNonNull(controller, "controller");
        Objects.requireNonNull(metric, "metric");
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, OpenBoardConfigPayload payload) {
        buffer.writeBlockPos(payload.controller);
        buffer.writeEnum(payload.metric);
    }

    private static OpenBoardConfigPayload decode(RegistryFriendlyByteBuf buffer) {
        // Reads the position and then the metric, mirroring encode; the constructor rejects null
        // fields.
        return new OpenBoardConfigPayload(buffer.readBlockPos(), buffer.readEnum(MetricId.class));
    }
}
