// Stand-in for Minecraft 1.21.1's GuiGraphics: records every text drawn on screen with its
// position; shapes and textures are not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class GuiGraphics {
    private final int width;
    private final int height;
    private final List<DrawnText> texts = new ArrayList<>();

    public record DrawnText(String text, int x, int y, int color) {
    }

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public List<DrawnText> texts() {
        return List.copyOf(texts);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new DrawnText(text, x, y, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String plain = text.getString();
        drawString(font, plain, x - font.width(plain) / 2, y, color, true);
    }

    /**
     * Unlike Minecraft, which draws a tooltip box by the cursor, this stub records the text in
     * angle brackets, 12 pixels right of and above the mouse.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        drawString(font, "<" + text.getString() + ">", mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height) {
    }
}
