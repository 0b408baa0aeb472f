/*
 * Draws one table row from left to right within the columns of a LeaderboardLayout: rank, online
 * marker, player face, name, each selected metric value, and ping. x starts 8 pixels inside the
 * panel and advances by each column's width, so the cells line up with the widths fitToWidth
 * produced.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;

/** Draws all visible values for a leaderboard row. */
public final class LeaderboardRowRenderer {
    private static final int TEXT_COLOR = 0xFFF2F2F2;
    private static final int ONLINE_COLOR = 0xFF55FF55;
    private static final int OFFLINE_COLOR = 0xFFAAAAAA;

    private final Minecraft minecraft;
    private final PlayerSkinResolver skins;

    public LeaderboardRowRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        skins = new PlayerSkinResolver(minecraft);
    }

    public void render(GuiGraphics graphics, LeaderboardLayout layout, LeaderboardRow row, int y) {
        Font font = minecraft.font;
        LeaderboardLayout.ColumnWidths widths = layout.widths();
        int x = layout.panel().left() + 8;
        graphics.drawString(font, Integer.toString(row.rank()), x, y + 4, TEXT_COLOR, false);
        x += widths.rank();
        graphics.drawString(font, row.online() ? "●" : "○", x, y + 4, row.online() ? ONLINE_COLOR : OFFLINE_COLOR, false);
        x += widths.status();
        // A 14-pixel face at y + 2 sits centred in the 18-pixel row.
        PlayerFaceRenderer.draw(graphics, skins.resolve(row.playerId(), row.name()), x, y + 2, 14);
        x += widths.head();
        // Cutting to the column width minus 4 leaves a gap before the next column.
        String name = font.plainSubstrByWidth(row.name(), widths.name() - 4);
        graphics.drawString(font, name, x, y + 4, TEXT_COLOR, false);
        x += widths.name();
        Locale locale = LeaderboardValueFormatter.localeFor(minecraft.getLanguageManager().getSelected());
        // Looping over MetricId.values() and filtering by the layout's set fixes the column order
        // to the enum's order, since the copied set has none.
        for (MetricId metric : MetricId.values()) {
            if (layout.metrics().contains(metric)) {
                String text = LeaderboardValueFormatter.metricValue(row.values().value(metric), metric, locale);
                graphics.drawString(font, font.plainSubstrByWidth(text, widths.metric() - 4), x, y + 4, TEXT_COLOR, false);
                x += widths.metric();
            }
        }
        // Ping is the last column and is not trimmed.
        graphics.drawString(font, LeaderboardValueFormatter.pingText(row), x, y + 4, TEXT_COLOR, false);
    }
}
