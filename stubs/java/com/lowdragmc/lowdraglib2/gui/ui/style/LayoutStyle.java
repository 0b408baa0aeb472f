// Stand-in for LDLib2 2.2.37's LayoutStyle: an element's size (in pixels or percent of its parent)
// and its left/top offset inside the parent.
package com.lowdragmc.lowdraglib2.gui.ui.style;

public final class LayoutStyle {
    private float left;
    private float top;
    private float width;
    private float height;
    private float widthPercent = Float.NaN;
    private float heightPercent = Float.NaN;

    public LayoutStyle left(float left) {
        this.left = left;
        return this;
    }

    public LayoutStyle top(float top) {
        this.top = top;
        return this;
    }

    public LayoutStyle width(float width) {
        this.width = width;
        widthPercent = Float.NaN;
        return this;
    }

    public LayoutStyle height(float height) {
        this.height = height;
        heightPercent = Float.NaN;
        return this;
    }

    public LayoutStyle widthPercent(float percent) {
        widthPercent = percent;
        return this;
    }

    public LayoutStyle heightPercent(float percent) {
        heightPercent = percent;
        return this;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth(float parentWidth) {
        return Float.isNaN(widthPercent) ? width : parentWidth * widthPercent / 100.0F;
    }

    public float getHeight(float parentHeight) {
        return Float.isNaN(heightPercent) ? height : parentHeight * heightPercent / 100.0F;
    }
}
