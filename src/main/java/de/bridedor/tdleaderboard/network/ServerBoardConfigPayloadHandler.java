/*
 * Handles a client's request to change a board's metric. The work runs on the main thread, and the
 * block is reconfigured only when a server state exists and its allowBoardConfiguration check
 * passes for the sender.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.server.TDLeaderBoardServerState;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlock;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ServerBoardConfigPayloadHandler {
    private ServerBoardConfigPayloadHandler() {
    }

    public static void handle(SetBoardMetricPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Payloads that have no server-side player are ignored.
            if (context.player() instanceof ServerPlayer player) {
                TDLeaderBoardServerState.get(player.server)
                        .filter(state -> state.allowBoardConfiguration(player.getUUID()))
                        .ifPresent(ignored -> LeaderboardDisplayBlock.configure(player, payload.controller(), payload.metric()));
            }
        });
    }
}
