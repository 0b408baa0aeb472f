/*
 * Answers a client's leaderboard request on the main thread. If a server state exists, it handles
 * the request for the sender's UUID, and any response it returns is sent back to that player
 * alone.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.server.TDLeaderBoardServerState;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ServerLeaderboardPayloadHandler {
    private ServerLeaderboardPayloadHandler() {
    }

    public static void handle(LeaderboardRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Payloads whose context has no ServerPlayer are skipped without a response.
            if (context.player() instanceof ServerPlayer player) {
                TDLeaderBoardServerState.get(player.server)
                        .flatMap(state -> state.handle(player.getUUID(), payload))
                        .ifPresent(response -> PacketDistributor.sendToPlayer(player, response));
            }
        });
    }
}
