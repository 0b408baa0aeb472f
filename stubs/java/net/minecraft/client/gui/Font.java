// Stand-in for Minecraft 1.21.1's Font: every character is 6 pixels wide. Text drawn in the world
// (drawInBatch) is recorded with its position, so a frame can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Font {
    public static final int CHARACTER_WIDTH = 6;
    public final int lineHeight = 9;
    private final List<DrawnText> worldTexts = new ArrayList<>();

    public record DrawnText(String text, float x, float y, float z, int color) {
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }

    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.max(0, Math.min(text.length(), maxWidth / CHARACTER_WIDTH)));
    }

    public int drawInBatch(FormattedCharSequence text, float x, float y, int color, boolean dropShadow,
            Matrix4f pose, MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        Vector3f position = pose.transformPosition(new Vector3f(x, y, 0.0F));
        worldTexts.add(new DrawnText(text.text(), position.x, position.y, position.z, color));
        return (int) x + width(text);
    }

    /** The world texts drawn since the last call. */
    public List<DrawnText> takeWorldTexts() {
        List<DrawnText> drawn = List.copyOf(worldTexts);
        worldTexts.clear();
        return drawn;
    }
}
