/*
 * Computes the pixel rectangle and column widths of the leaderboard table. forTab derives the row
 * count from screen height, leaving room for a top margin, HUD clearance, header and footer,
 * capped at MAX_ROWS. forScreen takes the row count from the caller, and its panel covers only the
 * rows. Both shrink the requested widths through fitToWidth to the screen width minus 12 and
 * centre the panel. withDisplayedRows then trims the height to the rows actually shown.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

import java.util.Set;

/** Pixel geometry for the leaderboard table. */
public record LeaderboardLayout(
    Rect panel,
    int rowHeight,
    int rowCapacity,
    Set<MetricId> metrics,
    ColumnWidths widths
) {
    private static final int TOP_MARGIN = 10;
    private static final int HUD_CLEARANCE = 36;
    private static final int HEADER_HEIGHT = 43;
    private static final int FOOTER_HEIGHT = 22;
    private static final int ROW_HEIGHT = 18;

    public LeaderboardLayout {
        // Set.copyOf makes an unmodifiable copy and throws on a null set or null element. Its
        // iteration order is unspecified.
        metrics = Set.copyOf(metrics);
    }

    /** Geometry for the Tab list overlay, including header and footer. */
    public static LeaderboardLayout forTab(
        int screenWidth,
        int screenHeight,
        Set<MetricId> metrics,
        ColumnWidths widths
    ) {
        if (screenWidth < 32 || screenHeight < 80 || metrics.isEmpty()) {
            throw new IllegalArgumentException("Screen or metric bounds are too small");
        }
        // For a height of 240: 240 - 10 - 36 - 43 - 22 = 129, which gives 7 rows. At height 80 the
        // difference is negative, so one row's height is used instead.
        int usable = Math.max(ROW_HEIGHT, screenHeight - TOP_MARGIN - HUD_CLEARANCE - HEADER_HEIGHT - FOOTER_HEIGHT);
        int capacity = Math.max(1, Math.min(LeaderboardResponsePayload.MAX_ROWS, usable / ROW_HEIGHT));
        int availableWidth = screenWidth - 12;
        ColumnWidths fittedWidths = fitToWidth(widths, metrics.size(), availableWidth);
        int panelWidth = fittedWidths.total(metrics);
        int left = Math.max(6, (screenWidth - panelWidth) / 2);
        // Seven rows give 43 + 7 * 18 + 22 = 191 pixels.
        int panelHeight = HEADER_HEIGHT + capacity * ROW_HEIGHT + FOOTER_HEIGHT;
        return new LeaderboardLayout(
            new Rect(left, TOP_MARGIN, panelWidth, panelHeight),
            ROW_HEIGHT,
            capacity,
            metrics,
            fittedWidths
        );
    }

    /** Shrinks the panel height to the displayed row count, keeping at least one row. */
    public LeaderboardLayout withDisplayedRows(int rowCount) {
        // The count is clamped to between 1 and rowCapacity: 0 becomes 1, and 50 with a capacity
        // of 7 becomes 7.
        int displayedRows = Math.max(1, Math.min(rowCount, rowCapacity));
        int panelHeight = HEADER_HEIGHT + displayedRows * ROW_HEIGHT + FOOTER_HEIGHT;
        return new LeaderboardLayout(
            new Rect(panel.left(), panel.top(), panel.width(), panelHeight),
            rowHeight,
            rowCapacity,
            metrics,
            widths
        );
    }

    /** Geometry without header or footer; the panel covers only the row area. */
    public static LeaderboardLayout forScreen(
        int screenWidth,
        int rowCapacity,
        Set<MetricId> metrics,
        ColumnWidths widths
    ) {
        // Unlike forTab, the row count is the caller's, so it is checked against the same 1 to
        // MAX_ROWS range.
        if (screenWidth < 32 || rowCapacity < 1 || rowCapacity > LeaderboardResponsePayload.MAX_ROWS || metrics.isEmpty()) {
            throw new IllegalArgumentException("Invalid screen leaderboard bounds");
        }
        int availableWidth = screenWidth - 12;
        ColumnWidths fittedWidths = fitToWidth(widths, metrics.size(), availableWidth);
        int panelWidth = fittedWidths.total(metrics);
        int left = Math.max(6, (screenWidth - panelWidth) / 2);
        return new LeaderboardLayout(
            new Rect(left, 0, panelWidth, rowCapacity * ROW_HEIGHT),
            ROW_HEIGHT,
            rowCapacity,
            metrics,
            fittedWidths
        );
    }

    /**
     * Removes overflow in a fixed order, each column stopping at its floor: name down to 40, every
     * metric column evenly down to 8, ping down to 20, rank down to 18, then status and head down
     * to 8. Example: rank 20, status 10, head 16, name 100, metric 60, ping 30 with 3 metrics
     * totals 380. Against 300 available, the overflow is 80. Name gives up 60 to reach 40, and the
     * remaining 20 becomes ceil(20/3) = 7 per metric column. The result totals 299.
     */
    private static ColumnWidths fitToWidth(ColumnWidths widths, int metricCount, int available) {
        int overflow = Math.max(0, widths.total(metricCount) - available);
        int name = widths.name() - Math.min(overflow, Math.max(0, widths.name() - 40));
        overflow = Math.max(0, overflow - (widths.name() - name));
        // Rounding up spreads the remainder, which can take up to metricCount - 1 pixels more than
        // needed.
        int metricReduction = Math.min(
            Math.max(0, widths.metric() - 8),
            (overflow + metricCount - 1) / metricCount
        );
        int metric = widths.metric() - metricReduction;
        overflow = Math.max(0, overflow - metricReduction * metricCount);
        int ping = reduce(widths.ping(), 20, overflow);
        overflow = Math.max(0, overflow - (widths.ping() - ping));
        int rank = reduce(widths.rank(), 18, overflow);
        overflow = Math.max(0, overflow - (widths.rank() - rank));
        int status = reduce(widths.status(), 8, overflow);
        overflow = Math.max(0, overflow - (widths.status() - status));
        int head = reduce(widths.head(), 8, overflow);
        ColumnWidths fitted = new ColumnWidths(rank, status, head, name, metric, ping);
        // When every column starts above its floor, the narrowest possible table is 118 + 8 pixels
        // per metric.
        if (fitted.total(metricCount) > available) {
            throw new IllegalArgumentException("Screen is too narrow for the selected metrics");
        }
        return fitted;
    }

    /**
     * Takes up to overflow from value but never goes below minimum: reduce(30, 20, 15) = 20. A
     * value already under its minimum is returned unchanged.
     */
    private static int reduce(int value, int minimum, int overflow) {
        return value - Math.min(overflow, Math.max(0, value - minimum));
    }

    public record Rect(int left, int top, int width, int height) {
        public int right() { return left + width; }
        public int bottom() { return top + height; }
    }

    /** Column widths in pixels; every width must be positive. */
    public record ColumnWidths(int rank, int status, int head, int name, int metric, int ping) {
        public ColumnWidths {
            if (rank < 1 || status < 1 || head < 1 || name < 1 || metric < 1 || ping < 1) {
                throw new IllegalArgumentException("Column widths must be positive");
            }
        }

        public int total(Set<MetricId> metrics) {
            return total(metrics.size());
        }

        private int total(int metricCount) {
            // Adds 24 fixed pixels to the column sum, with one metric column per selected metric.
            return 24 + rank + status + head + name + ping + metricCount * metric;
        }
    }
}
