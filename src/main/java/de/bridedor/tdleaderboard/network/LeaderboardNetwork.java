/*
 * Registers every payload type with NeoForge under one version string: four server-to-client types
 * and two client-to-server types. On the physical client, client-bound types go to
 * ClientPayloadHandler. On a dedicated server the same types are registered with empty handlers,
 * so ids and codecs still line up. Server-bound leaderboard requests and board metric changes go
 * to their server handlers on both sides.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.client.ClientPayloadHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class LeaderboardNetwork {
    private LeaderboardNetwork() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Version string for this channel set; both ends of a connection must agree on it, so any
        // codec change should come with a new value.
        var registrar = event.registrar("3");

        // Dedicated servers register no-op client handlers so the client-only handler class is never loaded
        if (FMLEnvironment.dist == Dist.CLIENT) {
            registrar.playToClient(
                            OpenLeaderboardPayload.TYPE,
                            OpenLeaderboardPayload.STREAM_CODEC,
                            ClientPayloadHandler::handleOpen)
                    .playToClient(
                            OpenBoardConfigPayload.TYPE,
                            OpenBoardConfigPayload.STREAM_CODEC,
                            ClientPayloadHandler::handleOpenBoardConfig)
                    .playToClient(
                            BoardMetricUpdatePayload.TYPE,
                            BoardMetricUpdatePayload.STREAM_CODEC,
                            ClientPayloadHandler::handleBoardMetricUpdate)
                    .playToClient(
                            LeaderboardResponsePayload.TYPE,
                            LeaderboardResponsePayload.STREAM_CODEC,
                            ClientPayloadHandler::handleResponse);
        } else {
            // Every client-bound type is still registered here, so the server can encode and send
            // these packets even though it never handles them.
            registrar.playToClient(
                            OpenLeaderboardPayload.TYPE,
                            OpenLeaderboardPayload.STREAM_CODEC,
                            (payload, context) -> {
                            })
                    .playToClient(
                            OpenBoardConfigPayload.TYPE,
                            OpenBoardConfigPayload.STREAM_CODEC,
                            (payload, context) -> {
                            })
                    .playToClient(
                            BoardMetricUpdatePayload.TYPE,
                            BoardMetricUpdatePayload.STREAM_CODEC,
                            (payload, context) -> {
                            })
                    .playToClient(
                            LeaderboardResponsePayload.TYPE,
                            LeaderboardResponsePayload.STREAM_CODEC,
                            (payload, context) -> {
                            });
        }

        // Registered outside the branch because both an integrated server on the client and a
        // dedicated server must accept these packets.
        registrar.playToServer(
                        LeaderboardRequestPayload.TYPE,
                        LeaderboardRequestPayload.STREAM_CODEC,
                        ServerLeaderboardPayloadHandler::handle)
                .playToServer(
                        SetBoardMetricPayload.TYPE,
                        SetBoardMetricPayload.STREAM_CODEC,
                        ServerBoardConfigPayloadHandler::handle);
    }
}
