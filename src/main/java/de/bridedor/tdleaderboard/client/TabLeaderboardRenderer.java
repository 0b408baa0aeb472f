/*
 * Client-side event hooks that replace the vanilla tab-list layer with the leaderboard panel while
 * the player-list key is held. They also tell LeaderboardClient when the tab view ends or the
 * player logs out. LeaderboardClient drives the actual drawing through layout() and draw(), which
 * build column geometry from the preferences and paint the title, status line, column headers,
 * rows and footer.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.client.ui.LeaderboardBackdrop;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = "tdleaderboard", value = Dist.CLIENT)
public final class TabLeaderboardRenderer {
    private static final int HEADER_COLOR = 0xFFFFC44D;
    private static final int MUTED_COLOR = 0xFFAAAAAA;

    private TabLeaderboardRenderer() {
    }

    @SubscribeEvent
    public static void render(RenderGuiLayerEvent.Pre event) {
        // Only the tab-list layer is intercepted, and all other GUI layers pass through untouched.
        if (!event.getName().equals(VanillaGuiLayers.TAB_LIST)) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // Without a held key or a loaded level the vanilla layer is left alone, and the
        // leaderboard is told the view closed so its refresh state resets.
        if (!minecraft.options.keyPlayerList.isDown() || minecraft.level == null) {
            LeaderboardClient.tabClosed();
            return;
        }

        // Cancelling stops vanilla from drawing its player list underneath the leaderboard panel.
        event.setCanceled(true);
        LeaderboardClient.renderTab(event.getGuiGraphics(), System.nanoTime());
    }

    @SubscribeEvent
    public static void clientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Polled every tick, independently of rendering, so releasing the key is noticed even on
        // frames where the tab-list layer event is not delivered.
        if (!minecraft.options.keyPlayerList.isDown()) {
            LeaderboardClient.tabClosed();
        }
    }

    @SubscribeEvent
    public static void loggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        LeaderboardClient.disconnected();
    }

    static LeaderboardLayout layout(GuiGraphics graphics, ClientPreferences preferences) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        // Sizes the player column from the font's width of sixteen 'W' glyphs, clamped to 70..140
        // pixels. The other column widths are fixed pixel values.
        int playerWidth = Math.max(70, Math.min(140, font.width("W".repeat(16))));
        LeaderboardLayout.ColumnWidths widths = new LeaderboardLayout.ColumnWidths(
                28, 18, 18, playerWidth, 78, 42);
        return LeaderboardLayout.forTab(graphics.guiWidth(), graphics.guiHeight(),
                preferences.visibleMetrics(), widths);
    }

    static void draw(GuiGraphics graphics, LeaderboardLayout layout,
            ClientSnapshotStore.SnapshotView snapshot, ClientPreferences preferences) {
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        // The panel height is sized to the rows actually received. With no response yet, it is
        // laid out for zero rows.
        layout = layout.withDisplayedRows(snapshot.response().map(
                response -> response.page().rows().size()).orElse(0));
        LeaderboardLayout.Rect panel = layout.panel();
        LeaderboardBackdrop.renderPanel(graphics, panel.left(), panel.top(), panel.right(), panel.bottom());
        graphics.drawCenteredString(font, Component.translatable("screen.tdleaderboard.title"),
                panel.left() + panel.width() / 2, panel.top() + 5, HEADER_COLOR);

        // Vertical positions are offsets from the panel top: title at +5, status line at +18,
        // column headers at +31, and the first row one 12-pixel header line below that. Rows then
        // advance by the layout's row height.
        int headerY = panel.top() + 18;
        Component status = LeaderboardStatusText.tabHeader(snapshot, preferences);
        graphics.drawString(font, status, panel.left() + 8, headerY, MUTED_COLOR, false);
        drawColumnHeaders(graphics, font, layout);

        if (snapshot.response().isPresent()) {
            LeaderboardRowRenderer rowRenderer = new LeaderboardRowRenderer(minecraft);
            int y = panel.top() + 31 + 12;
            for (LeaderboardRow row : snapshot.response().orElseThrow().page().rows()) {
                rowRenderer.render(graphics, layout, row, y);
                y += layout.rowHeight();
            }
        }

        Component footer = LeaderboardStatusText.tabFooter(snapshot);
        graphics.drawCenteredString(font, footer, panel.left() + panel.width() / 2,
                panel.bottom() - 15, MUTED_COLOR);
    }

    private static void drawColumnHeaders(GuiGraphics graphics, Font font, LeaderboardLayout layout) {
        LeaderboardLayout.ColumnWidths widths = layout.widths();
        int x = layout.panel().left() + 8;
        int y = layout.panel().top() + 31;
        drawHeader(graphics, font, Component.translatable("column.tdleaderboard.rank"), x, y, widths.rank());
        x += widths.rank();
        // After the status header, x skips both the status and head widths, so the head column has
        // no caption of its own.
        drawHeader(graphics, font, Component.literal("●/○"), x, y, widths.status());
        x += widths.status() + widths.head();
        drawHeader(graphics, font, Component.translatable("column.tdleaderboard.player"), x, y, widths.name());
        x += widths.name();
        // Metric headers follow MetricId declaration order and only include metrics the layout
        // shows, matching the column order used for rows.
        for (MetricId metric : MetricId.values()) {
            if (layout.metrics().contains(metric)) {
                drawHeader(graphics, font, Component.translatable(metric.columnTranslationKey()),
                        x, y, widths.metric());
                x += widths.metric();
            }
        }
        drawHeader(graphics, font, Component.translatable("column.tdleaderboard.ping"), x, y, widths.ping());
    }

    private static void drawHeader(GuiGraphics graphics, Font font, Component label,
            int x, int y, int width) {
        // Labels are cut to the column width minus 4 pixels, with a minimum of 1, so adjacent
        // captions keep a small gap and never overlap.
        graphics.drawString(font, font.plainSubstrByWidth(label.getString(), Math.max(1, width - 4)),
                x, y, MUTED_COLOR, false);
    }
}
