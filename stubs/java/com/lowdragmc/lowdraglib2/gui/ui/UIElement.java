// Stand-in for LDLib2 2.2.37's UIElement: a node of the UI tree with a layout, children, focus,
// active and visible flags, and click listeners (focus has no effect here). Children are placed at their left/top inside the
// parent, drawn in order and clicked topmost-first; an inactive element takes no click.
package com.lowdragmc.lowdraglib2.gui.ui;

import com.lowdragmc.lowdraglib2.gui.ui.style.LayoutStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class UIElement {
    private final LayoutStyle layoutStyle = new LayoutStyle();
    private final List<UIElement> children = new ArrayList<>();
    private final List<Runnable> clickListeners = new ArrayList<>();
    private UIElement parent;
    private boolean active = true;
    private boolean visible = true;

    public UIElement layout(Consumer<LayoutStyle> change) {
        change.accept(layoutStyle);
        return this;
    }

    public UIElement addChild(UIElement child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public UIElement clearAllChildren() {
        children.forEach(child -> child.parent = null);
        children.clear();
        return this;
    }

    /** No keyboard input reaches elements here, so focus changes nothing. */
    public void focus() {
    }

    public void blur() {
    }

    public UIElement setActive(boolean active) {
        this.active = active;
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public UIElement setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public UIElement addClickListener(Runnable listener) {
        clickListeners.add(listener);
        return this;
    }

    public float getPositionX() {
        return parent == null ? layoutStyle.getLeft() : parent.getPositionX() + layoutStyle.getLeft();
    }

    public float getPositionY() {
        return parent == null ? layoutStyle.getTop() : parent.getPositionY() + layoutStyle.getTop();
    }

    public float getSizeWidth(float screenWidth) {
        return layoutStyle.getWidth(parent == null ? screenWidth : parent.getSizeWidth(screenWidth));
    }

    public float getSizeHeight(float screenHeight) {
        return layoutStyle.getHeight(parent == null ? screenHeight : parent.getSizeHeight(screenHeight));
    }

    public void render(GuiGraphics graphics, Font font, int screenWidth, int screenHeight) {
        if (!visible) {
            return;
        }
        drawContent(graphics, font, screenWidth, screenHeight);
        for (UIElement child : List.copyOf(children)) {
            child.render(graphics, font, screenWidth, screenHeight);
        }
    }

    protected void drawContent(GuiGraphics graphics, Font font, int screenWidth, int screenHeight) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int screenWidth, int screenHeight) {
        if (!visible) {
            return false;
        }
        List<UIElement> snapshot = List.copyOf(children);
        for (int index = snapshot.size() - 1; index >= 0; index--) {
            if (snapshot.get(index).mouseClicked(mouseX, mouseY, screenWidth, screenHeight)) {
                return true;
            }
        }
        float x = getPositionX();
        float y = getPositionY();
        boolean inside = mouseX >= x && mouseY >= y
                && mouseX < x + getSizeWidth(screenWidth) && mouseY < y + getSizeHeight(screenHeight);
        if (!inside || clickListeners.isEmpty()) {
            return false;
        }
        if (active) {
            List.copyOf(clickListeners).forEach(Runnable::run);
        }
        return true;
    }
}
