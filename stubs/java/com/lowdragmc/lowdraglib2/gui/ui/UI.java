// Stand-in for LDLib2 2.2.37's UI: a tree of elements under one root.
package com.lowdragmc.lowdraglib2.gui.ui;

public final class UI {
    private final UIElement root;

    private UI(UIElement root) {
        this.root = root;
    }

    public static UI of(UIElement root) {
        return new UI(root);
    }

    public UIElement getRoot() {
        return root;
    }
}
