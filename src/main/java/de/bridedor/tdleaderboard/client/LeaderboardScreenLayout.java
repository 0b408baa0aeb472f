/*
 * Places the leaderboard screen's widgets vertically from the screen height and derives how many
 * 18-pixel table rows fit between the fixed table top and the settings row. Horizontal helpers
 * split the width into equal grid cells and position the previous/next buttons around the centre.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;

/** Widget positions and table capacity for the leaderboard screen. */
public record LeaderboardScreenLayout(
    int screenWidth,
    int sortY,
    int tableTop,
    int settingsY,
    int togglesY,
    int navigationY,
    int pageY,
    int rowCapacity
) {
    private static final int MARGIN = 8;
    private static final int GAP = 4;
    private static final int ROW_HEIGHT = 18;

    public LeaderboardScreenLayout {
        if (screenWidth < 32 || rowCapacity < 1) {
            throw new IllegalArgumentException("Invalid leaderboard screen bounds");
        }
    }

    public static LeaderboardScreenLayout calculate(int width, int height) {
        if (width < 32 || height < 80) {
            throw new IllegalArgumentException("Invalid leaderboard screen bounds");
        }
        // For a height of 240: navigation at 196, settings at 148, toggles at 172, table bottom at
        // 142, so (142 - 76) / 18 = 3 rows, with the page line at 220.
        int navigationY = Math.max(20, height - 44);
        int settingsY = Math.max(84, navigationY - 48);
        int togglesY = settingsY + 24;
        int tableTop = 76;
        int tableBottom = Math.max(tableTop + ROW_HEIGHT, settingsY - 6);
        int capacity = Math.max(1, Math.min(LeaderboardResponsePayload.MAX_ROWS, (tableBottom - tableTop) / ROW_HEIGHT));
        return new LeaderboardScreenLayout(width, 38, tableTop, settingsY, togglesY, navigationY, Math.max(10, height - 20), capacity);
    }

    public int gridWidth(int columns) {
        // With a width of 320 and 3 columns, each cell is (320 - 16 - 8) / 3 = 98 pixels, and
        // gridX(1, 3) = 8 + 102 = 110.
        return Math.max(20, (screenWidth - MARGIN * 2 - GAP * (columns - 1)) / columns);
    }

    public int gridX(int column, int columns) {
        return MARGIN + column * (gridWidth(columns) + GAP);
    }

    public int navigationWidth() {
        return Math.max(20, Math.min(80, (screenWidth - 20) / 2));
    }

    /**
     * For a width of 320 the buttons are 80 wide: previous at 50 and next at 190, each 30 pixels
     * from the centre, clamped to the margins.
     */
    public int previousX() {
        return Math.max(MARGIN, screenWidth / 2 - navigationWidth() - 30);
    }

    public int nextX() {
        return Math.min(screenWidth - MARGIN - navigationWidth(), screenWidth / 2 + 30);
    }
}
