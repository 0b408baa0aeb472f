/*
 * Checks LdTooltipSelector.find, which returns the tooltip key of the last listed widget that is
 * visible, has a key and contains the cursor, or null when none does.
 */
package de.bridedor.tdleaderboard.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

class LdTooltipSelectorTest {
    @Test
    void topmostVisibleWidgetWithATooltipUnderTheCursorWins() {
        var bottom = new Box(0, 0, 100, 20, true, "bottom");
        var top = new Box(50, 0, 100, 20, true, "top");
        var hidden = new Box(60, 0, 10, 20, false, "hidden");
        var plain = new Box(70, 0, 10, 20, true, null);
        var widgets = List.of(bottom, top, hidden, plain);
        // At x 75 bottom, top and plain all contain the cursor; plain has no key, so top, listed
        // after bottom, wins.
        assertEquals("top", LdTooltipSelector.find(widgets, 75, 10));
        assertEquals("top", LdTooltipSelector.find(widgets, 65, 19));
        // x 49 is one short of top's left edge.
        assertEquals("bottom", LdTooltipSelector.find(widgets, 49, 0));
        assertNull(LdTooltipSelector.find(widgets, 150, 5));
        // y 20 is bottom's y plus its height, so the far edge lies outside.
        assertNull(LdTooltipSelector.find(widgets, 10, 20));
    }

    /**
     * Minimal widget whose record components supply the LdWidget getters; the state hooks do
     * nothing.
     */
    private record Box(int widgetX, int widgetY, int widgetWidth, int widgetHeight, boolean widgetVisible,
            String tooltipKey) implements LdWidget {
        @Override
        public void syncState() {
        }

        @Override
        public void setTooltipKey(String key) {
        }
    }
}
