/*
 * A small, non-pausing screen for picking which metric the board at the controller block position
 * shows. init lays out one button per metric in a centered row, with the button for the current
 * metric disabled, plus buttons to open the full leaderboard or cancel. Picking a metric sends a
 * SetBoardMetricPayload to the server and closes the screen. renderBackground draws a dark panel
 * behind the widgets, and render adds the title and a description above the metric row.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.network.SetBoardMetricPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public final class BoardConfigurationScreen extends Screen {
    private static final int MAX_PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 150;
    private static final int PANEL_COLOR = 0xE0101010;
    private static final int TITLE_COLOR = 0xFFFFD76A;
    private static final int TEXT_COLOR = 0xFFF3F6F8;
    /**
     * Stored with immutable() so that a mutable position the caller changes later cannot change
     * the target sent in select.
     */
    private final BlockPos controller;
    private final MetricId currentMetric;

    public BoardConfigurationScreen(final BlockPos controller, final MetricId currentMetric) {
        super(Component.translatable("screen.tdleaderboard.board_config.title"));
        this.controller = controller.immutable();
        this.currentMetric = currentMetric;
    }

    @Override
    protected void init() {
        final int gap = 8;
        // Each metric button is 54 to 84 wide; widths below 180 count as 180. With three metrics on
        // a 400-wide screen, (400 - 32 - 16) / 3 = 117, clamped to 84.
        final int buttonWidth = Math.max(54, Math.min(84, (Math.max(180, width) - 32 - gap * 2) / MetricId.values().length));
        final int totalWidth = buttonWidth * MetricId.values().length + gap * (MetricId.values().length - 1);
        // startX can go negative on very narrow screens: at width 100 with three metrics, the
        // width is (180 - 48) / 3 = 44, raised to 54, so totalWidth is 178 and startX is -39.
        final int startX = (width - totalWidth) / 2;
        final int metricY = height / 2 - 8;
        int index = 0;
        for (final var metric : MetricId.values()) {
            // The current metric's name is wrapped in the "selected" text so it stands out from
            // the other choices.
            final Component label = metric == currentMetric
                    ? Component.translatable(
                            "screen.tdleaderboard.board_config.selected",
                            Component.translatable(metric.translationKey())
                    )
                    : Component.translatable(metric.translationKey());
            final var button = addRenderableWidget(Button.builder(
                    label,
                    ignored -> select(metric)
            ).bounds(startX + index * (buttonWidth + gap), metricY, buttonWidth, 20).build());
            // The current metric's button is disabled, so a click can never resend the metric the
            // board already shows.
            button.active = metric != currentMetric;
            index++;
        }
        addRenderableWidget(Button.builder(
                Component.translatable("screen.tdleaderboard.board_config.full_view"),
                ignored -> minecraft.setScreen(new LeaderboardScreen())
        ).bounds(width / 2 - 90, metricY + 34, 180, 20).build());
        addRenderableWidget(Button.builder(
                Component.translatable("gui.cancel"),
                ignored -> onClose()
        ).bounds(width / 2 - 60, metricY + 60, 120, 20).build());
    }

    private void select(final MetricId metric) {
        // Sends the block position and the metric, then closes without waiting for a reply.
        PacketDistributor.sendToServer(new SetBoardMetricPayload(controller, metric));
        onClose();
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
        // The panel is 180 to 300 wide: width 250 gives 242, width 400 gives 300, and width 150
        // gives 180, which is wider than the screen itself.
        final int panelWidth = Math.min(MAX_PANEL_WIDTH, Math.max(180, width - 8));
        final int left = (width - panelWidth) / 2;
        final int top = (height - PANEL_HEIGHT) / 2;
        graphics.fill(left, top, left + panelWidth, top + PANEL_HEIGHT, PANEL_COLOR);
    }

    @Override
    public void render(
            final GuiGraphics graphics,
            final int mouseX,
            final int mouseY,
            final float partialTick
    ) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The title sits 58 pixels above center and the description 36 above, both clear of the
        // metric row that starts 8 above center.
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 58, TITLE_COLOR);
        graphics.drawCenteredString(
                font,
                Component.translatable("screen.tdleaderboard.board_config.description"),
                width / 2,
                height / 2 - 36,
                TEXT_COLOR
        );
    }
}
