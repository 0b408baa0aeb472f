/*
 * Bridges network callbacks to client code. Payload handlers registered with the network layer
 * call these static methods, which defer to actions supplied later through install. Until install
 * runs, each action is a no-op, so payloads received earlier are dropped silently. Every handler
 * goes through enqueueWork, so the action runs on the main game thread rather than the network
 * thread.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.network.BoardMetricUpdatePayload;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;
import de.bridedor.tdleaderboard.network.OpenBoardConfigPayload;
import de.bridedor.tdleaderboard.network.OpenLeaderboardPayload;

import java.util.Objects;
import java.util.function.Consumer;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPayloadHandler {
    private static Runnable openAction = () -> {};
    private static Consumer<OpenBoardConfigPayload> openBoardConfigAction = payload -> {};
    private static Consumer<BoardMetricUpdatePayload> boardMetricUpdateAction = payload -> {};
    private static Consumer<LeaderboardResponsePayload> responseAction = payload -> {};

    private ClientPayloadHandler() {}

    /**
     * Nulls are rejected one argument at a time. A null in a later argument therefore leaves the
     * earlier actions already replaced.
     */
    public static void install(
            Runnable openHandler,
            Consumer<OpenBoardConfigPayload> openBoardConfigHandler,
            Consumer<BoardMetricUpdatePayload> boardMetricUpdateHandler,
            Consumer<LeaderboardResponsePayload> responseHandler) {
        openAction = Objects.requireNonNull(openHandler, "openHandler");
        openBoardConfigAction = Objects.requireNonNull(openBoardConfigHandler, "openBoardConfigHandler");
        boardMetricUpdateAction = Objects.requireNonNull(boardMetricUpdateHandler, "boardMetricUpdateHandler");
        responseAction = Objects.requireNonNull(responseHandler, "responseHandler");
    }

    public static void handleOpen(OpenLeaderboardPayload payload, IPayloadContext context) {
        // The open action is read when the packet arrives. The other handlers read their action
        // field only when the queued work runs.
        context.enqueueWork(openAction);
    }

    public static void handleResponse(LeaderboardResponsePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> responseAction.accept(payload));
    }

    public static void handleOpenBoardConfig(OpenBoardConfigPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> openBoardConfigAction.accept(payload));
    }

    public static void handleBoardMetricUpdate(BoardMetricUpdatePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> boardMetricUpdateAction.accept(payload));
    }
}
