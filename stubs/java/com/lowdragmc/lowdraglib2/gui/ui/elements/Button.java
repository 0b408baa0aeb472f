// Stand-in for LDLib2 2.2.37's Button element: an element that shows a label, drawn as text:
// "[label]" while active, "(label)" while inactive.
package com.lowdragmc.lowdraglib2.gui.ui.elements;

import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends UIElement {
    private Component text = Component.empty();

    public Button setText(Component text) {
        this.text = text;
        return this;
    }

    @Override
    protected void drawContent(GuiGraphics graphics, Font font, int screenWidth, int screenHeight) {
        String label = isActive() ? "[" + text.getString() + "]" : "(" + text.getString() + ")";
        graphics.drawCenteredString(font, Component.literal(label),
                (int) (getPositionX() + getSizeWidth(screenWidth) / 2),
                (int) (getPositionY() + (getSizeHeight(screenHeight) - 8) / 2), 0xFFFFFFFF);
    }
}
