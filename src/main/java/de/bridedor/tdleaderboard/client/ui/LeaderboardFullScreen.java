/*
 * Shows a paged, sortable leaderboard and keeps its buttons in step with a LeaderboardScreenModel.
 * Each button asks the model for a change, and apply then saves the preferences, requests the page
 * the model returned and rebuilds every widget so labels and enabled states match. Responses
 * arrive through the client snapshot store for ViewMode.SCREEN. tick advances timeouts, applies
 * each new response once (tracked by request id) and re-requests the current page when the model
 * says a refresh is due. render draws the title, status line, column headers and up to rowCapacity
 * rows from the latest response, and removed closes both the model and the SCREEN view.
 */
package de.bridedor.tdleaderboard.client.ui;

import de.bridedor.tdleaderboard.client.ClientSnapshotStore;
import de.bridedor.tdleaderboard.client.LeaderboardClient;
import de.bridedor.tdleaderboard.client.LeaderboardLayout;
import de.bridedor.tdleaderboard.client.LeaderboardRowRenderer;
import de.bridedor.tdleaderboard.client.LeaderboardScreenLayout;
import de.bridedor.tdleaderboard.client.LeaderboardScreenModel;
import de.bridedor.tdleaderboard.client.LeaderboardStatusText;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** LDLib2 leaderboard screen for sorted, paged browsing. */
public final class LeaderboardFullScreen extends LeaderboardModularScreen {
    private static final int TITLE_COLOR = 0xFFFFC44D;
    private static final int MUTED_COLOR = 0xFFAAAAAA;

    /**
     * Created once per screen instance, so the page, page count and open state survive later init
     * calls such as a window resize; the model is given the shared client preferences and a
     * nanosecond clock.
     */
    private final LeaderboardScreenModel model = new LeaderboardScreenModel(
            LeaderboardClient.preferences(),
            System::nanoTime);
    /**
     * Null until init runs; buildWidgets, pageSize, renderRows and render all read it, so init
     * must come first.
     */
    private LeaderboardScreenLayout screenLayout;
    /**
     * Starts at -1 so the first stored response with any other id is applied; afterwards it stops
     * syncResponse from rebuilding widgets every tick for the same response.
     */
    private long lastAppliedRequestId = -1L;

    public LeaderboardFullScreen() {
        super(Component.translatable("screen.tdleaderboard.title"));
    }

    @Override
    public void init() {
        super.init();
        // Recomputed from the current size on every init, and before buildWidgets because every
        // button's bounds come from it.
        screenLayout = LeaderboardScreenLayout.calculate(width, height);
        buildWidgets();
        // On first open the model decides the starting page; on a later init (for example after a
        // resize) the current page is requested again at the new page size.
        if (!model.openState()) {
            request(model.open());
        } else {
            request(model.requestCurrent());
        }
    }

    /**
     * Labels and enabled flags are captured when the buttons are built, so this must run again
     * after every model change.
     */
    private void buildWidgets() {
        int visibleMetricCount = model.preferences().visibleMetrics().size();
        // Counts only the metrics that pass the filter, so the sort buttons fill the grid without
        // gaps. For example, with 3 of 5 metrics visible they take cells 0, 1 and 2 of a 3-wide
        // grid.
        int visibleMetricIndex = 0;
        for (MetricId metric : MetricId.values()) {
            if (!model.preferences().visibleMetrics().contains(metric)) {
                continue;
            }

            LdButton button = addRenderableWidget(LdButton.builder(
                            sortLabel(metric),
                            ignored -> apply(model.selectSort(metric)))
                    .bounds(screenLayout.gridX(visibleMetricIndex, visibleMetricCount), screenLayout.sortY(),
                            screenLayout.gridWidth(visibleMetricCount), 20)
                    .build());
            button.setTooltipKey(metric.translationKey());
            visibleMetricIndex++;
        }

        // The offline and direction buttons split the settings row into two cells, 0 and 1 of 2.
        addRenderableWidget(LdButton.builder(
                        Component.translatable("screen.tdleaderboard.show_offline", onOff(model.preferences().includeOffline())),
                        ignored -> apply(model.toggleOffline()))
                .bounds(screenLayout.gridX(0, 2), screenLayout.settingsY(), screenLayout.gridWidth(2), 20)
                .build());
        addRenderableWidget(LdButton.builder(
                        Component.translatable("screen.tdleaderboard.direction", directionLabel()),
                        ignored -> apply(model.toggleDirection()))
                .bounds(screenLayout.gridX(1, 2), screenLayout.settingsY(), screenLayout.gridWidth(2), 20)
                .build());

        // One visibility toggle is built for every metric, hidden ones included, so the grid is
        // always divided by the full enum count.
        int metricToggleIndex = 0;
        for (MetricId metric : MetricId.values()) {
            boolean visible = model.preferences().visibleMetrics().contains(metric);
            Component toggleLabel = Component.translatable("screen.tdleaderboard.metric_toggle",
                    Component.translatable(metric.translationKey()), onOff(visible));
            LdButton toggle = addRenderableWidget(LdButton.builder(
                            toggleLabel,
                            ignored -> toggleMetric(metric))
                    .bounds(screenLayout.gridX(metricToggleIndex, MetricId.values().length), screenLayout.togglesY(),
                            screenLayout.gridWidth(MetricId.values().length), 20)
                    .build());
            toggle.setTooltipKey(metric.translationKey());
            metricToggleIndex++;
        }

        LdButton previous = addRenderableWidget(LdButton.builder(
                        Component.translatable("screen.tdleaderboard.previous"),
                        ignored -> apply(model.previousPage()))
                .bounds(screenLayout.previousX(), screenLayout.navigationY(), screenLayout.navigationWidth(), 20)
                .build());
        // Disabled on page 0. The next button is disabled once page + 1 reaches pageCount; for
        // example, page index 2 of 3 gives 3 < 3, which is false.
        previous.active = model.page() > 0;

        LdButton next = addRenderableWidget(LdButton.builder(
                        Component.translatable("screen.tdleaderboard.next"),
                        ignored -> apply(model.nextPage()))
                .bounds(screenLayout.nextX(), screenLayout.navigationY(), screenLayout.navigationWidth(), 20)
                .build());
        next.active = model.page() + 1 < model.pageCount();
    }

    private void toggleMetric(MetricId metric) {
        boolean visible = model.preferences().visibleMetrics().contains(metric);
        try {
            // If the model rejects the change with IllegalStateException, nothing is requested or
            // rebuilt and the player gets the metric_required message in the action bar.
            apply(model.setMetricVisible(metric, !visible));
        } catch (IllegalStateException exception) {
            if (minecraft != null && minecraft.player != null) {
                minecraft.player.displayClientMessage(Component.translatable("screen.tdleaderboard.metric_required"), true);
            }
        }
    }

    private void apply(int page) {
        // Requests first, so the saved preferences and the outgoing request reflect the new state,
        // then rebuilds so the buttons show it.
        request(page);
        clearLdWidgets();
        buildWidgets();
    }

    private void request(int page) {
        LeaderboardClient.savePreferences(model.preferences());
        // The page size equals the table's row capacity, so one page fills the visible rows.
        LeaderboardClient.request(ViewMode.SCREEN, page, pageSize(), System.nanoTime());
    }

    private int pageSize() {
        return screenLayout.rowCapacity();
    }

    @Override
    public void tick() {
        super.tick();
        long nowNanos = System.nanoTime();
        // Timeouts are advanced with the current time before the stored response is read.
        LeaderboardClient.snapshots().updateTimeouts(nowNanos);
        syncResponse();
        // Refreshes re-request the page already shown rather than changing page.
        if (model.refreshDue()) {
            request(model.page());
        }
    }

    private void syncResponse() {
        Optional<LeaderboardResponsePayload> response = LeaderboardClient.snapshots().view(ViewMode.SCREEN).response();
        if (response.isEmpty() || response.get().requestId() == lastAppliedRequestId) {
            return;
        }

        lastAppliedRequestId = response.get().requestId();
        // The model takes its page data from the response. The widgets are rebuilt afterwards so
        // the navigation buttons are enabled or disabled by the updated page and page count.
        model.applyResponse(response.get());
        clearLdWidgets();
        buildWidgets();
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The panel is inset 4 px from each side, starts at y = 58 and ends 12 px above the bottom
        // edge.
        renderPanel(graphics, 4, 58, width - 4, height - 12);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 10, TITLE_COLOR);

        ClientSnapshotStore.SnapshotView view = LeaderboardClient.snapshots().view(ViewMode.SCREEN);
        graphics.drawCenteredString(font, LeaderboardStatusText.screenStatus(view), width / 2, 24, MUTED_COLOR);

        // Without a response only the status line and page indicator are drawn.
        if (view.response().isPresent()) {
            renderRows(graphics, view.response().orElseThrow());
        }

        // Shows the zero-based model page as one-based.
        graphics.drawCenteredString(font,
                Component.translatable("screen.tdleaderboard.page", model.page() + 1, model.pageCount()),
                width / 2, screenLayout.pageY(), MUTED_COLOR);
        renderLdTooltip(graphics, mouseX, mouseY);
    }

    private void renderRows(GuiGraphics graphics, LeaderboardResponsePayload response) {
        LeaderboardLayout layout = LeaderboardLayout.forScreen(width, screenLayout.rowCapacity(), model.preferences().visibleMetrics(),
                new LeaderboardLayout.ColumnWidths(28, 18, 18, Math.max(70, Math.min(160, width / 4)), 86, 42));
        renderColumnHeaders(graphics, layout);
        LeaderboardRowRenderer rowRenderer = new LeaderboardRowRenderer(minecraft);
        int y = screenLayout.tableTop();
        // Rows beyond rowCapacity are dropped even if the response carries more, so the table
        // never overflows its panel.
        for (LeaderboardRow row : response.page().rows().stream().limit(screenLayout.rowCapacity()).toList()) {
            rowRenderer.render(graphics, layout, row, y);
            y += layout.rowHeight();
        }
    }

    private void renderColumnHeaders(GuiGraphics graphics, LeaderboardLayout layout) {
        LeaderboardLayout.ColumnWidths widths = layout.widths();
        // Walks x through the column widths in the same order as the rows: rank, status, the
        // unlabelled head column, name, visible metrics in enum order, then ping. Headers sit 11
        // px above the first row.
        int x = layout.panel().left() + 8;
        int y = screenLayout.tableTop() - 11;
        drawHeader(graphics, Component.translatable("column.tdleaderboard.rank"), x, y, widths.rank());
        x += widths.rank();
        drawHeader(graphics, Component.literal("●/○"), x, y, widths.status());
        x += widths.status() + widths.head();
        drawHeader(graphics, Component.translatable("column.tdleaderboard.player"), x, y, widths.name());
        x += widths.name();
        for (MetricId metric : MetricId.values()) {
            if (!layout.metrics().contains(metric)) {
                continue;
            }
            drawHeader(graphics, Component.translatable(metric.columnTranslationKey()), x, y, widths.metric());
            x += widths.metric();
        }
        drawHeader(graphics, Component.translatable("column.tdleaderboard.ping"), x, y, widths.ping());
    }

    private void drawHeader(GuiGraphics graphics, Component label, int x, int y, int width) {
        // Labels are cut to the column width minus 4 px of padding, with a floor of 1 so very
        // narrow columns never give a zero or negative width.
        graphics.drawString(font, font.plainSubstrByWidth(label.getString(), Math.max(1, width - 4)), x, y, MUTED_COLOR, false);
    }

    @Override
    public Component getNarrationMessage() {
        // Reports 0 entries while no response has arrived.
        int totalEntries = LeaderboardClient.snapshots().view(ViewMode.SCREEN).response()
                .map(response -> response.page().totalEntries()).orElse(0);
        return Component.translatable(
                "screen.tdleaderboard.narration",
                title,
                model.page() + 1,
                model.pageCount(),
                totalEntries,
                Component.translatable("screen.tdleaderboard.legend"));
    }

    private Component sortLabel(MetricId metric) {
        // Only the active sort metric shows the direction marker; the others get an empty
        // component.
        Component marker = metric == model.preferences().sortMetric() ? directionLabel() : Component.empty();
        return Component.translatable("screen.tdleaderboard.sort_header",
                Component.translatable(metric.translationKey()), marker);
    }

    private Component directionLabel() {
        return Component.translatable("sort.tdleaderboard." + model.preferences().direction().wireId());
    }

    private static Component onOff(boolean enabled) {
        return Component.translatable(enabled ? "options.on" : "options.off");
    }

    @Override
    public void removed() {
        // Closing the SCREEN view here ends this screen's interest in responses for it.
        model.close();
        LeaderboardClient.snapshots().close(ViewMode.SCREEN);
    }
}
