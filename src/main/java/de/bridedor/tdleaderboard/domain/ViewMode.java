/*
 * Where a leaderboard is shown; only SCREEN queries may request pages past zero.
 */
package de.bridedor.tdleaderboard.domain;

public enum ViewMode {
    TAB,
    SCREEN,
    BOARD
}
