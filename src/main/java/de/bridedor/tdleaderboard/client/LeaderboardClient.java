/*
 * Client-side coordinator for leaderboard data. It installs the payload callbacks, sends requests
 * to the server, and routes responses into snapshot stores that renderers read each frame. The tab
 * overlay uses one store and one RefreshPolicy, while in-world boards use a store and policy per
 * metric. Each render or board lookup first expires old requests, then sends a request when its
 * policy says one is due. All requests draw IDs from one counter, which is how a response finds
 * its slot.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.client.ui.BoardConfigScreen;
import de.bridedor.tdleaderboard.client.ui.LeaderboardFullScreen;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.BoardMetricUpdatePayload;
import de.bridedor.tdleaderboard.network.LeaderboardRequestPayload;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;
import de.bridedor.tdleaderboard.network.OpenBoardConfigPayload;
import de.bridedor.tdleaderboard.setup.ModContent;
import de.bridedor.tdleaderboard.world.LeaderboardDisplayBlockEntity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "tdleaderboard", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class LeaderboardClient {
    private static final ClientSnapshotStore SNAPSHOTS = new ClientSnapshotStore();
    private static final BoardSnapshotStore BOARD_SNAPSHOTS = new BoardSnapshotStore();
    private static final RefreshPolicy TAB_REFRESH = new RefreshPolicy(System::nanoTime);
    private static final Map<MetricId, RefreshPolicy> BOARD_REFRESH = boardRefreshPolicies();
    /**
     * Starts at 1 and is shared by tab and board requests. IDs are therefore unique across both
     * stores, and a response can be matched by ID alone.
     */
    private static final AtomicLong REQUEST_IDS = new AtomicLong(1);
    /**
     * Null until first read. It is loaded from the client config on demand and replaced by
     * savePreferences.
     */
    private static ClientPreferences preferences;

    private LeaderboardClient() {}

    public static void initialize() {
        ClientPayloadHandler.install(
                () -> Minecraft.getInstance().setScreen(new LeaderboardFullScreen()),
                LeaderboardClient::openBoardConfig,
                LeaderboardClient::applyBoardMetric,
                LeaderboardClient::acceptResponse);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModContent.LEADERBOARD_DISPLAY_BLOCK_ENTITY.get(), LeaderboardDisplayRenderer::new);
    }

    public static ClientSnapshotStore snapshots() {
        return SNAPSHOTS;
    }

    public static ClientPreferences preferences() {
        if (preferences == null) {
            preferences = TDLeaderBoardClientConfig.load();
        }
        return preferences;
    }

    public static void savePreferences(ClientPreferences updated) {
        preferences = updated;
        TDLeaderBoardClientConfig.save(updated);
    }

    public static void renderTab(GuiGraphics graphics, long nowNanos) {
        // The layout is computed before requesting, so the page size matches the number of rows
        // that fit on screen now.
        LeaderboardLayout layout = TabLeaderboardRenderer.layout(graphics, preferences());
        // Expiring old requests first means the view drawn below already reflects any timeout
        // reached this frame.
        SNAPSHOTS.updateTimeouts(nowNanos);
        if (TAB_REFRESH.requestDue()) {
            request(ViewMode.TAB, 0, layout.rowCapacity(), nowNanos);
        }
        TabLeaderboardRenderer.draw(graphics, layout, SNAPSHOTS.view(ViewMode.TAB), preferences());
    }

    public static void tabClosed() {
        // Stops tab refreshes and abandons the pending tab request. The cached tab response is
        // kept for the next time the tab opens.
        TAB_REFRESH.close();
        SNAPSHOTS.close(ViewMode.TAB);
    }

    /**
     * Also empties every cache, so leaderboard data from one connection is not shown on the next.
     */
    public static void disconnected() {
        TAB_REFRESH.close();
        BOARD_REFRESH.values().forEach(RefreshPolicy::close);
        SNAPSHOTS.clearAll();
        BOARD_SNAPSHOTS.clearAll();
    }

    public static ClientSnapshotStore.SnapshotView boardSnapshot(MetricId metric, long nowNanos) {
        BOARD_SNAPSHOTS.updateTimeouts(metric, nowNanos);
        if (BOARD_REFRESH.get(metric).requestDue()) {
            requestBoard(metric, nowNanos);
        }
        return BOARD_SNAPSHOTS.view(metric);
    }

    public static long request(ViewMode mode, int page, int pageSize, long nowNanos) {
        long requestId = nextRequestId();
        ClientPreferences current = preferences();
        // The query copies the current preferences. A preference change therefore yields a
        // different query, and begin drops the cached response.
        LeaderboardQuery query = new LeaderboardQuery(
                mode, current.includeOffline(), current.visibleMetrics(),
                current.sortMetric(), current.direction(), page, pageSize);
        SNAPSHOTS.begin(query, requestId, nowNanos);
        PacketDistributor.sendToServer(new LeaderboardRequestPayload(requestId, query));
        return requestId;
    }

    /**
     * The tab store is tried first. A response it does not claim goes to the board stores, and one
     * that neither claims is dropped.
     */
    private static void acceptResponse(LeaderboardResponsePayload response) {
        long nowNanos = System.nanoTime();
        if (!SNAPSHOTS.accept(response, nowNanos)) {
            BOARD_SNAPSHOTS.accept(response, nowNanos);
        }
    }

    private static void openBoardConfig(OpenBoardConfigPayload payload) {
        Minecraft.getInstance().setScreen(new BoardConfigScreen(payload.controller(), payload.metric()));
    }

    private static void applyBoardMetric(BoardMetricUpdatePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        // Skipped when no level is loaded. A controller position that holds no display block
        // entity is ignored.
        if (minecraft.level == null) {
            return;
        }
        if (minecraft.level.getBlockEntity(payload.controller()) instanceof LeaderboardDisplayBlockEntity display) {
            display.applySyncedMetric(payload.metric());
        }
    }

    private static long requestBoard(MetricId metric, long nowNanos) {
        long requestId = nextRequestId();
        // Boards always include offline players and show only their own metric, sorted descending,
        // fetching the first six rows.
        LeaderboardQuery query = new LeaderboardQuery(
                ViewMode.BOARD, true, Set.of(metric), metric, SortDirection.DESCENDING, 0, 6);
        BOARD_SNAPSHOTS.begin(metric, query, requestId, nowNanos);
        PacketDistributor.sendToServer(new LeaderboardRequestPayload(requestId, query));
        return requestId;
    }

    private static Map<MetricId, RefreshPolicy> boardRefreshPolicies() {
        Map<MetricId, RefreshPolicy> policies = new EnumMap<>(MetricId.class);
        for (MetricId metric : MetricId.values()) {
            // Each metric gets its own policy, so every board metric refreshes on its own
            // schedule.
            policies.put(metric, new RefreshPolicy(System::nanoTime));
        }
        return policies;
    }

    private static long nextRequestId() {
        long requestId = REQUEST_IDS.getAndIncrement();
        // getAndIncrement turns negative after Long.MAX_VALUE. Negative IDs mean "no pending
        // request" in the stores, so they are refused.
        if (requestId < 0) {
            throw new IllegalStateException("Leaderboard request ID space exhausted");
        }
        return requestId;
    }
}
