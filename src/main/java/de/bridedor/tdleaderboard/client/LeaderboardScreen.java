/*
 * Pages through a server-supplied leaderboard in a full-window, non-pausing screen.
 * LeaderboardScreenModel owns page, sort, offline, direction and metric-visibility state. Each
 * button calls a model method that returns a page number; apply then saves preferences, asks
 * LeaderboardClient for that page in SCREEN mode, and rebuilds the widgets. tick updates timeouts
 * in the shared snapshot store, applies each new response once by request id, and re-requests the
 * page when the model says a refresh is due. render reads the SCREEN snapshot every frame for the
 * status line, headers and rows, and removed closes both the model and that snapshot view.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.ViewMode;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LeaderboardScreen extends Screen {
    private static final int PANEL_COLOR = 0xE0101010;
    private static final int TITLE_COLOR = 0xFF55FFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int MUTED_COLOR = 0xFFB0B0B0;
    /**
     * Built once per screen instance, so its state survives the repeated init calls that a resize
     * triggers; System::nanoTime is its clock.
     */
    private final LeaderboardScreenModel model =
            new LeaderboardScreenModel(LeaderboardClient.preferences(), System::nanoTime);
    /**
     * Holds the id of the last response passed to the model; starting at -1 lets the first
     * response with any other id through.
     */
    private long lastAppliedRequestId = -1L;
    /**
     * Assigned in init and read by buildWidgets, pageSize and render, so it must be set before any
     * of them runs.
     */
    private LeaderboardScreenLayout screenLayout;

    public LeaderboardScreen() {
        super(Component.translatable("screen.tdleaderboard.title"));
    }

    @Override
    protected void init() {
        // The layout is recomputed on every init, which happens on open and on each resize, so the
        // row capacity and the page size follow the window.
        screenLayout = LeaderboardScreenLayout.calculate(width, height);
        buildWidgets();
        // If the model is not yet open, open() supplies the starting page; otherwise, for example
        // after a resize, the current page is requested again with the new page size.
        if (!model.openState()) {
            request(model.open());
        } else {
            request(model.requestCurrent());
        }
    }

    private void buildWidgets() {
        // Sort buttons exist only for visible metrics, so visibleCount splits the sort row among
        // them, e.g. two visible metrics make a two-cell grid.
        final int visibleCount = model.preferences().visibleMetrics().size();
        int metricIndex = 0;
        for (final var metric : MetricId.values()) {
            if (!model.preferences().visibleMetrics().contains(metric)) {
                continue;
            }
            final var button = addRenderableWidget(Button.builder(
                    sortLabel(metric),
                    ignored -> apply(model.selectSort(metric))
            ).bounds(
                    screenLayout.gridX(metricIndex, visibleCount),
                    screenLayout.sortY(),
                    screenLayout.gridWidth(visibleCount),
                    20
            ).build());
            button.setTooltip(Tooltip.create(sortLabel(metric)));
            metricIndex++;
        }

        // The offline and direction buttons share the settings row as cells 0 and 1 of a two-cell
        // grid.
        addRenderableWidget(Button.builder(
                Component.translatable(
                        "screen.tdleaderboard.show_offline",
                        onOff(model.preferences().includeOffline())
                ),
                ignored -> apply(model.toggleOffline())
        ).bounds(screenLayout.gridX(0, 2), screenLayout.settingsY(), screenLayout.gridWidth(2), 20).build());

        addRenderableWidget(Button.builder(
                Component.translatable("screen.tdleaderboard.direction", directionLabel()),
                ignored -> apply(model.toggleDirection())
        ).bounds(screenLayout.gridX(1, 2), screenLayout.settingsY(), screenLayout.gridWidth(2), 20).build());

        // The toggle row always holds every metric, hidden or not, so a hidden metric can be shown
        // again.
        int toggleIndex = 0;
        for (final var metric : MetricId.values()) {
            final boolean visible = model.preferences().visibleMetrics().contains(metric);
            final var label = Component.translatable(
                    "screen.tdleaderboard.metric_toggle",
                    Component.translatable(metric.translationKey()),
                    onOff(visible)
            );
            final var button = addRenderableWidget(Button.builder(
                    label,
                    ignored -> toggleMetric(metric)
            ).bounds(
                    screenLayout.gridX(toggleIndex, MetricId.values().length),
                    screenLayout.togglesY(),
                    screenLayout.gridWidth(MetricId.values().length),
                    20
            ).build());
            button.setTooltip(Tooltip.create(label));
            toggleIndex++;
        }

        final var previous = addRenderableWidget(Button.builder(
                Component.translatable("screen.tdleaderboard.previous"),
                ignored -> apply(model.previousPage())
        ).bounds(
                screenLayout.previousX(),
                screenLayout.navigationY(),
                screenLayout.navigationWidth(),
                20
        ).build());
        // Previous is enabled only past page 0. Next is enabled while page + 1 < pageCount, so on
        // page index 2 of 3 it is off because 3 < 3 is false.
        previous.active = model.page() > 0;
        final var next = addRenderableWidget(Button.builder(
                Component.translatable("screen.tdleaderboard.next"),
                ignored -> apply(model.nextPage())
        ).bounds(screenLayout.nextX(), screenLayout.navigationY(), screenLayout.navigationWidth(), 20).build());
        next.active = model.page() + 1 < model.pageCount();
    }

    private void toggleMetric(final MetricId metric) {
        final boolean visible = model.preferences().visibleMetrics().contains(metric);
        // A change the model refuses arrives as IllegalStateException; it becomes an action-bar
        // message, and the widgets and request are left untouched.
        try {
            apply(model.setMetricVisible(metric, !visible));
        } catch (final IllegalStateException exception) {
            if (minecraft != null && minecraft.player != null) {
                minecraft.player.displayClientMessage(
                        Component.translatable("screen.tdleaderboard.metric_required"),
                        true
                );
            }
        }
    }

    /**
     * The request comes first so the preferences just changed by the model call are saved with it.
     * The rebuild then updates labels and active flags, while the rows change only when the
     * response arrives.
     */
    private void apply(final int page) {
        request(page);
        clearWidgets();
        buildWidgets();
    }

    private void request(final int page) {
        // Preferences are saved on every request, so a change persists even if the screen closes
        // before the reply.
        LeaderboardClient.savePreferences(model.preferences());
        LeaderboardClient.request(ViewMode.SCREEN, page, pageSize(), System.nanoTime());
    }

    private int pageSize() {
        // The page size equals the number of rows that fit, so one page fills the table.
        return screenLayout.rowCapacity();
    }

    @Override
    public void tick() {
        final long now = System.nanoTime();
        // Timeouts are updated before the response is read, so this tick's status and refresh
        // check see current loading and timeout flags.
        LeaderboardClient.snapshots().updateTimeouts(now);
        syncResponse();
        // This check runs after syncResponse, so a refresh decision already takes any newly
        // applied response into account.
        if (model.refreshDue()) {
            request(model.page());
        }
    }

    private void syncResponse() {
        final Optional<LeaderboardResponsePayload> response = LeaderboardClient.snapshots().view(ViewMode.SCREEN).response();
        // The request id check stops the same response from being applied and the widgets from
        // being rebuilt on every tick. The rebuild matters because applyResponse can change page
        // and pageCount, which drive the navigation buttons.
        if (response.isPresent() && response.orElseThrow().requestId() != lastAppliedRequestId) {
            lastAppliedRequestId = response.orElseThrow().requestId();
            model.applyResponse(response.orElseThrow());
            clearWidgets();
            buildWidgets();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(
            final GuiGraphics graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The panel is inset 4 pixels on each side of the window.
        graphics.fill(4, 4, width - 4, height - 4, PANEL_COLOR);
    }

    @Override
    public void render(
            final GuiGraphics graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 10, TITLE_COLOR);
        // Rows are drawn straight from the stored response each frame, not from the model, so new
        // data shows on the next frame.
        final var snapshot = LeaderboardClient.snapshots().view(ViewMode.SCREEN);
        renderStatus(graphics, snapshot);
        if (snapshot.response().isPresent()) {
            renderRows(graphics, snapshot.response().orElseThrow());
        }
        graphics.drawCenteredString(
                font,
                Component.translatable("screen.tdleaderboard.page", model.page() + 1, model.pageCount()),
                width / 2,
                screenLayout.pageY(),
                MUTED_COLOR
        );
    }

    private void renderStatus(final GuiGraphics graphics, final ClientSnapshotStore.SnapshotView snapshot) {
        final Component status;
        // The branches are checked in order. Timeout and loading messages appear only while no
        // response exists. Loading with a response shows the refreshing counts, even if the data
        // is stale. After that come stale, the two import states, and finally the plain counts, or
        // empty text when there is no response.
        if (snapshot.timedOut() && snapshot.response().isEmpty()) {
            status = Component.translatable("screen.tdleaderboard.timeout");
        } else if (snapshot.loading() && snapshot.response().isEmpty()) {
            status = Component.translatable("screen.tdleaderboard.loading");
        } else if (snapshot.loading()) {
            // orElseThrow cannot throw here, because loading with no response was already taken by
            // the branch above.
            status = snapshot.response().map(response -> Component.translatable(
                    "screen.tdleaderboard.refreshing_counts",
                    response.page().onlineCount(),
                    response.page().knownCount()
            )).orElseThrow();
        } else if (snapshot.stale()) {
            status = Component.translatable("screen.tdleaderboard.stale");
        } else if (snapshot.response().isPresent()
                && snapshot.response().orElseThrow().page().importState() == ImportState.LOADING) {
            status = Component.translatable("screen.tdleaderboard.import_loading");
        } else if (snapshot.response().isPresent()
                && snapshot.response().orElseThrow().page().importState() == ImportState.UNAVAILABLE) {
            status = Component.translatable("screen.tdleaderboard.import_unavailable");
        } else {
            status = snapshot.response().map(response -> Component.translatable(
                    "screen.tdleaderboard.counts",
                    response.page().onlineCount(),
                    response.page().knownCount()
            )).orElse(Component.empty());
        }
        graphics.drawCenteredString(font, status, width / 2, 24, MUTED_COLOR);
    }

    private void renderRows(
            final GuiGraphics graphics,
            final LeaderboardResponsePayload response
    ) {
        // The name column is width / 4, kept between 70 and 160: width 480 gives 120, width 800
        // gives 160, and width 200 gives 70.
        final var layout = LeaderboardLayout.forScreen(
                width,
                screenLayout.rowCapacity(),
                model.preferences().visibleMetrics(),
                new LeaderboardLayout.ColumnWidths(28, 18, 18, Math.max(70, Math.min(160, width / 4)), 86, 42)
        );
        renderColumnHeaders(graphics, layout);
        final var rowRenderer = new LeaderboardRowRenderer(minecraft);
        int y = screenLayout.tableTop();
        // Rows are capped at the current capacity because a response requested before a shrinking
        // resize can hold more rows than now fit.
        for (final LeaderboardRow row : response.page().rows().stream().limit(screenLayout.rowCapacity()).toList()) {
            rowRenderer.render(graphics, layout, row, y);
            y += layout.rowHeight();
        }
    }

    private void renderColumnHeaders(
            final GuiGraphics graphics,
            final LeaderboardLayout layout
    ) {
        final var widths = layout.widths();
        int x = layout.panel().left() + 8;
        final int y = screenLayout.tableTop() - 11;
        drawHeader(graphics, Component.translatable("column.tdleaderboard.rank"), x, y, widths.rank());
        x += widths.rank();
        drawHeader(graphics, Component.literal("●/○"), x, y, widths.status());
        x += widths.status() + widths.head();
        drawHeader(graphics, Component.translatable("column.tdleaderboard.player"), x, y, widths.name());
        x += widths.name();
        // Metric headers follow MetricId order, filtered by the metrics the layout was built with.
        for (final var metric : MetricId.values()) {
            if (layout.metrics().contains(metric)) {
                drawHeader(
                        graphics,
                        Component.translatable(metric.columnTranslationKey()),
                        x,
                        y,
                        widths.metric()
                );
                x += widths.metric();
            }
        }
        drawHeader(graphics, Component.translatable("column.tdleaderboard.ping"), x, y, widths.ping());
    }

    private void drawHeader(
            final GuiGraphics graphics,
            final Component label,
            final int x,
            final int y,
            final int width
    ) {
        graphics.drawString(
                font,
                font.plainSubstrByWidth(label.getString(), Math.max(1, width - 4)),
                x,
                y,
                MUTED_COLOR,
                false
        );
    }

    @Override
    public Component getNarrationMessage() {
        // The entry count falls back to 0 while no response has arrived.
        final int entries = LeaderboardClient.snapshots().view(ViewMode.SCREEN).response()
                .map(response -> response.page().totalEntries())
                .orElse(0);
        return Component.translatable(
                "screen.tdleaderboard.narration",
                title,
                model.page() + 1,
                model.pageCount(),
                entries,
                Component.translatable("screen.tdleaderboard.legend")
        );
    }

    private Component sortLabel(final MetricId metric) {
        // Only the current sort metric's button carries the direction text; the others get empty
        // text in its place.
        final Component direction = metric == model.preferences().sortMetric()
                ? directionLabel()
                : Component.empty();
        return Component.translatable(
                "screen.tdleaderboard.sort_header",
                Component.translatable(metric.translationKey()),
                direction
        );
    }

    private Component directionLabel() {
        return Component.translatable("sort.tdleaderboard." + model.preferences().direction().wireId());
    }

    private static Component onOff(final boolean enabled) {
        return Component.translatable(enabled ? "options.on" : "options.off");
    }

    @Override
    public void removed() {
        model.close();
        LeaderboardClient.snapshots().close(ViewMode.SCREEN);
    }
}
