/*
 * Draws the decorative background layers with plain fills: a full-screen menu backdrop and a
 * framed panel used by leaderboard screens and the tab overlay. Both lay a sparse one-pixel dot
 * grid over a vertical gradient. Every other dot row is shifted by half a cell to give a staggered
 * pattern.
 */
package de.bridedor.tdleaderboard.client.ui;

import net.minecraft.client.gui.GuiGraphics;

/** Procedural backdrops for the menu entry and leaderboard surfaces. */
public final class LeaderboardBackdrop {
    private static final int BACKDROP_TOP = 0xCC102629;
    private static final int BACKDROP_BOTTOM = 0xE6081214;
    private static final int GOLD_ACCENT = 0xCCB89445;
    private static final int GRID_DOT = 0x245D7774;
    private static final int PANEL_TOP = 0xF01A2623;
    private static final int PANEL_BOTTOM = 0xF0101716;
    private static final int PANEL_HIGHLIGHT = 0x503F7770;
    private static final int PANEL_SHADOW = 0x60060A09;
    private static final int PANEL_DOT = 0x18526D68;

    private LeaderboardBackdrop() {
    }

    public static void renderMenu(GuiGraphics graphics, int width, int height) {
        graphics.fillGradient(0, 0, width, height, BACKDROP_TOP, BACKDROP_BOTTOM);
        // Gold accent bar across the top edge, at most 180 pixels long, followed by a darker
        // translucent band over the bottom 36 pixels.
        graphics.fill(0, 0, Math.min(width, 180), 2, GOLD_ACCENT);
        graphics.fill(0, height - 36, width, height, 0x18000000);
        for (int y = 18; y < height - 12; y += 24) {
            // Integer division groups rows into 24-pixel cells, and the low bit picks the stagger.
            // For example, y = 18 gives 18 / 24 = 0, so x starts at 14. y = 42 gives 1, so x
            // starts at 26.
            int startX = 14 + (y / 24 & 1) * 12;
            for (int x = startX; x < width - 8; x += 24) {
                graphics.fill(x, y, x + 1, y + 1, GRID_DOT);
            }
        }
    }

    public static void renderPanel(GuiGraphics graphics, int left, int top, int right, int bottom) {
        graphics.fillGradient(left, top, right, bottom, PANEL_TOP, PANEL_BOTTOM);
        // A one-pixel highlight inside the top edge and a two-pixel shadow inside the bottom edge
        // frame the gradient.
        graphics.fill(left + 1, top + 1, right - 1, top + 2, PANEL_HIGHLIGHT);
        graphics.fill(left + 1, bottom - 3, right - 1, bottom - 1, PANEL_SHADOW);
        // Dots start 40 pixels below the top and stop 18 above the bottom, clearing the title and
        // footer areas. The stagger is measured from the panel top, so the first row (40 / 22 = 1)
        // starts 29 pixels in and the next (62 / 22 = 2) starts 18 pixels in.
        for (int y = top + 40; y < bottom - 18; y += 22) {
            int startX = left + 18 + ((y - top) / 22 & 1) * 11;
            for (int x = startX; x < right - 14; x += 22) {
                graphics.fill(x, y, x + 1, y + 1, PANEL_DOT);
            }
        }
    }
}
