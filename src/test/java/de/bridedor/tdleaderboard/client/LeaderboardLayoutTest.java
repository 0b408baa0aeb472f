/*
 * Tests how LeaderboardLayout.forTab shrinks column widths as the screen narrows, at a screen
 * height of 240 with all metrics shown.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.bridedor.tdleaderboard.client.LeaderboardLayout.ColumnWidths;
import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class LeaderboardLayoutTest {
    /**
     * Unshrunk widths in the order rank, status, head, name, metric, ping.
     */
    private static final ColumnWidths WIDE = new ColumnWidths(28, 18, 18, 96, 78, 42);

    @Test
    void columnsShrinkNameFirstThenMetricsThenPingRankStatusHead() {
        // Unshrunk the table is 460 px wide; the screen gives 12 px less than its width.
        assertEquals(WIDE, tab(472).widths());
        // 416 leaves 404 px, 56 fewer, taken wholly from the name: 96 down to its minimum of 40.
        assertEquals(new ColumnWidths(28, 18, 18, 40, 78, 42), tab(416).widths());
        assertEquals(new ColumnWidths(28, 18, 18, 40, 67, 42), tab(385).widths());
        // Metrics reach their minimum of 8 before ping moves; the narrower widths then take ping
        // to 20, rank to 18, and status and head to 8.
        assertEquals(new ColumnWidths(28, 18, 18, 40, 8, 42), tab(206).widths());
        assertEquals(new ColumnWidths(28, 18, 18, 40, 8, 20), tab(184).widths());
        assertEquals(new ColumnWidths(18, 18, 18, 40, 8, 20), tab(174).widths());
        assertEquals(new ColumnWidths(18, 8, 18, 40, 8, 20), tab(164).widths());
        assertEquals(new ColumnWidths(18, 8, 8, 40, 8, 20), tab(154).widths());
        // 154 is the narrowest accepted width, with every column at its minimum; one pixel less
        // throws.
        assertThrows(IllegalArgumentException.class, () -> tab(153));
        assertEquals(7, tab(427).rowCapacity());
    }

    private static LeaderboardLayout tab(int screenWidth) {
        return LeaderboardLayout.forTab(screenWidth, 240, EnumSet.allOf(MetricId.class), WIDE);
    }
}
