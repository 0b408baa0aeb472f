// Stand-in for LDLib2 2.2.37's ModularUI: a UI as shown on a screen of a given size.
package com.lowdragmc.lowdraglib2.gui.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class ModularUI {
    private final UI ui;
    private int screenWidth;
    private int screenHeight;

    private ModularUI(UI ui) {
        this.ui = ui;
    }

    public static ModularUI of(UI ui) {
        return new ModularUI(ui);
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void render(GuiGraphics graphics, Font font) {
        ui.getRoot().render(graphics, font, screenWidth, screenHeight);
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        return ui.getRoot().mouseClicked(mouseX, mouseY, screenWidth, screenHeight);
    }
}
