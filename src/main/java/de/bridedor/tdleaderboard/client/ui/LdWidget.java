/*
 * Common view over custom widgets: geometry, visibility, tooltip key and a state-sync hook.
 */
package de.bridedor.tdleaderboard.client.ui;

interface LdWidget {
    void syncState();

    int widgetX();

    int widgetY();

    int widgetWidth();

    int widgetHeight();

    boolean widgetVisible();

    String tooltipKey();

    void setTooltipKey(String tooltipKey);
}
