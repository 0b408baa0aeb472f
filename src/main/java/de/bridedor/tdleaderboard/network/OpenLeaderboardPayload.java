/*
 * Defines a custom network message with no fields. The message means something only through its
 * registered type id. Encoding writes nothing, and decoding returns a new empty instance.
 */
package de.bridedor.tdleaderboard.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenLeaderboardPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenLeaderboardPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tdleaderboard", "open"));
    /**
     * The empty writer and the fresh-instance reader keep the message at zero payload bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenLeaderboardPayload> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
            }, buffer -> new OpenLeaderboardPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
