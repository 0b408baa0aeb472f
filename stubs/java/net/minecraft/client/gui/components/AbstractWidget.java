// Stand-in for Minecraft 1.21.1's AbstractWidget: a screen widget with bounds and a label. Its
// face is drawn as text: "[label]" while active, "(label)" while inactive.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private final Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        String label = active ? "[" + message.getString() + "]" : "(" + message.getString() + ")";
        graphics.drawCenteredString(Minecraft.getInstance().font, Component.literal(label),
                x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
        boolean hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        if (hovered && tooltip != null) {
            graphics.renderTooltip(Minecraft.getInstance().font, tooltip.message(), mouseX, mouseY);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The button argument is ignored here, so any mouse button clicks; the game's widget takes
        // only the left button by default and plays a click sound.
        if (active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            onClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected abstract void onClick(double mouseX, double mouseY);
}
