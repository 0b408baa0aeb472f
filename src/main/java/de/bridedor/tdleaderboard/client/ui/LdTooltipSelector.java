/*
 * Scans widgets from the end of the list backwards, so a widget later in the list (drawn on top)
 * wins when several overlap the cursor. It returns the first visible widget with a non-null
 * tooltip key whose half-open rectangle [x, x + width) × [y, y + height) contains the point, or
 * null when none does.
 */
package de.bridedor.tdleaderboard.client.ui;

import java.util.List;

/** Selects the topmost visible widget whose tooltip key applies under the cursor. */
final class LdTooltipSelector {
    private LdTooltipSelector() {}

    static String find(List<? extends LdWidget> widgets, int mouseX, int mouseY) {
        for (int index = widgets.size() - 1; index >= 0; index--) {
            LdWidget widget = widgets.get(index);
            String translationKey = widget.tooltipKey();
            if (translationKey != null && widget.widgetVisible() && mouseX >= widget.widgetX()
                    && mouseX < widget.widgetX() + widget.widgetWidth()
                    && mouseY >= widget.widgetY()
                    && mouseY < widget.widgetY() + widget.widgetHeight()) {
                return translationKey;
            }
        }
        return null;
    }

}
