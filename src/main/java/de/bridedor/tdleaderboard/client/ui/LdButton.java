/*
 * Wraps an LDLib2 button so the leaderboard screens can create it through a vanilla-style builder
 * with fixed bounds and an OnPress callback. The bounds are set once at build time. syncState
 * pushes them into the element's layout through LdWidgetLayout, together with the public active
 * flag. Clicks reach the OnPress callback through the element's click listener. The LdWidget
 * accessors report the stored bounds, the element's visibility and a tooltip key kept only in this
 * object.
 */
package de.bridedor.tdleaderboard.client.ui;

import com.lowdragmc.lowdraglib2.gui.ui.elements.Button;

import net.minecraft.network.chat.Component;

/** LDLib2 button of the leaderboard screens, built like a vanilla button. */
public final class LdButton extends Button implements LdWidget {
    /**
     * Pushed into the element by syncState; the element takes no click while inactive.
     */
    public boolean active = true;
    /**
     * Fixed at construction; syncState re-applies these same values to the layout on every call.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    /**
     * Null until setTooltipKey is called; this class only stores it.
     */
    private String tooltipKey;

    private LdButton(Component label, OnPress onPress, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        setText(label);
        // The listener passes this button to the callback, so one OnPress can serve several
        // buttons and tell them apart.
        addClickListener(() -> onPress.onPress(this));
    }

    public static Builder builder(Component label, OnPress onPress) {
        return new Builder(label, onPress);
    }

    @Override
    public void syncState() {
        // A change to the public active field has no effect on the element until this runs.
        layout(style -> LdWidgetLayout.apply(style, x, y, width, height));
        setActive(active);
    }

    @Override
    public int widgetX() {
        return x;
    }

    @Override
    public int widgetY() {
        return y;
    }

    @Override
    public int widgetWidth() {
        return width;
    }

    @Override
    public int widgetHeight() {
        return height;
    }

    @Override
    public boolean widgetVisible() {
        // Unlike the bounds, visibility is read from the element itself, not stored here.
        return isVisible();
    }

    @Override
    public String tooltipKey() {
        return tooltipKey;
    }

    @Override
    public void setTooltipKey(String tooltipKey) {
        this.tooltipKey = tooltipKey;
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(LdButton button);
    }

    public static final class Builder {
        private final Component label;
        private final OnPress onPress;
        /**
         * All four bounds stay 0 unless bounds is called, so build without bounds gives a
         * zero-size button at 0,0.
         */
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(Component label, OnPress onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Each call makes a new button from the same label, callback and bounds.
         */
        public LdButton build() {
            return new LdButton(label, onPress, x, y, width, height);
        }
    }
}
