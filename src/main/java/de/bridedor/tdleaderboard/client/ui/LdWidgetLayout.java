/*
 * Applies absolute position and size to an LDLib2 LayoutStyle through reflection, calling its
 * float setters by name. The absolute position mode is looked up once from a Taffy enum. If that
 * lookup or its later invocation fails, positioning silently falls back to the style's default. A
 * missing size or offset setter is instead reported as an IllegalStateException.
 */
package de.bridedor.tdleaderboard.client.ui;

import com.lowdragmc.lowdraglib2.gui.ui.style.LayoutStyle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reflective access to LDLib2's Taffy layout style methods. */
final class LdWidgetLayout {
    private static Method absolutePositionMethod;
    private static Object absolutePosition;
    /**
     * Set once resolution has been attempted, whether or not it succeeded, so a failed lookup is
     * not retried on every layout.
     */
    private static boolean resolved;

    private LdWidgetLayout() {}

    static void apply(LayoutStyle style, int x, int y, int width, int height) {
        applyAbsolutePosition(style);
        invokeFloat(style, "left", x);
        invokeFloat(style, "top", y);
        invokeFloat(style, "width", width);
        invokeFloat(style, "height", height);
    }

    private static void invokeFloat(LayoutStyle style, String methodName, float value) {
        // The method is looked up afresh on each call, so each of the four setters costs a
        // reflective lookup per apply.
        try { LayoutStyle.class.getMethod(methodName, float.class).invoke(style, value); }
        catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {
            throw new IllegalStateException("LDLib2 2.2.37 layout method is unavailable: " + methodName, exception);
        }
    }

    private static void applyAbsolutePosition(LayoutStyle style) {
        resolvePositionMethod();
        if (absolutePositionMethod == null || absolutePosition == null) return;
        try { absolutePositionMethod.invoke(style, absolutePosition); }
        catch (IllegalAccessException | InvocationTargetException ignored) {
            // Clearing the cached method and constant turns later calls into no-ops, rather than
            // failing on every layout.
            absolutePositionMethod = null;
            absolutePosition = null;
        }
    }

    private static synchronized void resolvePositionMethod() {
        if (resolved) return;
        // The flag is set before the lookup, so an exception leaves resolution marked done with
        // both fields null.
        resolved = true;
        try {
            Class<?> positionType = Class.forName("dev.vfyjxf.taffy.style.TaffyPosition");
            for (Object constant : positionType.getEnumConstants()) {
                // Matches the enum constant by its string form, ignoring case. If no constant
                // matches, the method handle is never looked up.
                if ("absolute".equalsIgnoreCase(String.valueOf(constant))) {
                    absolutePosition = constant;
                    break;
                }
            }
            if (absolutePosition != null) absolutePositionMethod = LayoutStyle.class.getMethod("positionType", positionType);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            absolutePositionMethod = null;
            absolutePosition = null;
        }
    }
}
