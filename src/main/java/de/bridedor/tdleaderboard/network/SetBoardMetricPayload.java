/*
 * Carries a client request to show a given metric on the board whose controller sits at a block
 * position. The codec writes the position and then the metric enum, and decode reads them back in
 * the same order, so the two methods must stay in step.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SetBoardMetricPayload(BlockPos controller, MetricId metric) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SetBoardMetricPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tdleaderboard", "set_board_metric"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SetBoardMetricPayload> STREAM_CODEC =
            StreamCodec.of(SetBoardMetricPayload::encode, SetBoardMetricPayload::decode);

    /**
     * Rejects null fields. Decoded payloads also pass through this constructor, so a decoded
     * message can never hold a null field.
     */
    public SetBoardMetricPayload {
        Objects.requireNonNull(controller, "controller");
        Objects.requireNonNull(metric, "metric");
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, SetBoardMetricPayload payload) {
        buffer.writeBlockPos(payload.controller);
        // writeEnum sends the constant's ordinal, so client and server must list MetricId
        // constants in the same order.
        buffer.writeEnum(payload.metric);
    }

    private static SetBoardMetricPayload decode(RegistryFriendlyByteBuf buffer) {
        // Argument evaluation order matters here: the position is read before the enum, matching
        // encode.
        return new SetBoardMetricPayload(buffer.readBlockPos(), buffer.readEnum(MetricId.class));
    }
}
