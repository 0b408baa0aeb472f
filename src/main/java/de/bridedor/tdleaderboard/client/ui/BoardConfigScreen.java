/*
 * Editor screen for the metric shown by one board controller. It lays out one button per MetricId
 * in a centred row, with the current metric labelled as selected and disabled. Picking another
 * metric sends a SetBoardMetricPayload for the controller's position to the server and closes the
 * screen. Two further buttons open the full leaderboard screen or cancel.
 */
package de.bridedor.tdleaderboard.client.ui;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.network.SetBoardMetricPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Per-board metric editor. */
public final class BoardConfigScreen extends LeaderboardModularScreen {
    private static final int MAX_PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 150;
    private static final int TITLE_COLOR = 0xFFFFC44D;
    private static final int TEXT_COLOR = 0xFFF2F2F2;

    private final BlockPos controller;
    private final MetricId currentMetric;

    public BoardConfigScreen(BlockPos controller, MetricId currentMetric) {
        super(Component.translatable("screen.tdleaderboard.board_config.title"));
        // Keeps an immutable copy so later changes to a mutable BlockPos passed in cannot alter
        // the position sent to the server.
        this.controller = controller.immutable();
        this.currentMetric = currentMetric;
    }

    @Override public void init() {
        super.init();
        int spacing = 8;
        // Button width divides the available width, at least 180 minus 32 margin, between the
        // metrics, clamped to 54..84 pixels. For example, with three metrics on a 400-pixel
        // screen: available is 368, (368 - 16) / 3 = 117, which clamps to 84. The total width is
        // 84 × 3 + 16 = 268, so startX is 66.
        int available = Math.max(180, width) - 32;
        int buttonWidth = Math.max(54, Math.min(84,
                (available - spacing * 2) / MetricId.values().length));
        int totalWidth = buttonWidth * MetricId.values().length
                + spacing * (MetricId.values().length - 1);
        int startX = (width - totalWidth) / 2;
        int y = height / 2 - 8;
        int index = 0;
        for (MetricId metric : MetricId.values()) {
            Component label = metric == currentMetric
                    ? Component.translatable("screen.tdleaderboard.board_config.selected",
                            Component.translatable(metric.translationKey()))
                    : Component.translatable(metric.translationKey());
            LdButton button = addRenderableWidget(LdButton.builder(label, ignored -> select(metric))
                    .bounds(startX + index * (buttonWidth + spacing), y, buttonWidth, 20).build());
            // Disabling the current metric's button avoids sending a request that would not change
            // the board.
            button.active = metric != currentMetric;
            index++;
        }
        addRenderableWidget(LdButton.builder(Component.translatable("screen.tdleaderboard.board_config.full_view"),
                ignored -> minecraft.setScreen(new LeaderboardFullScreen()))
                .bounds(width / 2 - 90, y + 34, 180, 20).build());
        addRenderableWidget(LdButton.builder(Component.translatable("gui.cancel"), ignored -> onClose())
                .bounds(width / 2 - 60, y + 60, 120, 20).build());
    }

    /**
     * The change is only requested here, and the screen closes without waiting for a server reply.
     */
    private void select(MetricId metric) {
        PacketDistributor.sendToServer(new SetBoardMetricPayload(controller, metric));
        onClose();
    }

    @Override public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The panel is at most 300 wide and at least 180 wide, or the screen width minus 8 when
        // that is between. It is centred with a fixed 150-pixel height.
        int panelWidth = Math.min(MAX_PANEL_WIDTH, Math.max(180, width - 8));
        int left = (width - panelWidth) / 2;
        int top = (height - PANEL_HEIGHT) / 2;
        renderPanel(graphics, left, top, left + panelWidth, top + PANEL_HEIGHT);
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 58, TITLE_COLOR);
        graphics.drawCenteredString(font,
                Component.translatable("screen.tdleaderboard.board_config.description"),
                width / 2, height / 2 - 36, TEXT_COLOR);
        // The tooltip is drawn last so it appears above the widgets and text rendered before it.
        renderLdTooltip(graphics, mouseX, mouseY);
    }
}
