/*
 * Hosts a ModularUIScreen whose single root element fills the whole screen. Subclasses add
 * elements through addRenderableWidget, which attaches them to the root and tracks LdWidget
 * instances. Those tracked widgets have their state synced before every tick and render, and are
 * searched for tooltips. clearLdWidgets blurs any focused element, then empties the tracked list
 * and the root together so they stay consistent. The background is replaced by the leaderboard
 * backdrop, and the screen does not pause the game.
 */
package de.bridedor.tdleaderboard.client.ui;

import com.lowdragmc.lowdraglib2.gui.holder.ModularUIScreen;
import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Base class for every LDLib2-backed leaderboard screen. */
public abstract class LeaderboardModularScreen extends ModularUIScreen {
    private final UIElement root;
    private final List<LdWidget> widgets = new ArrayList<>();
    private UIElement focusedElement;

    protected LeaderboardModularScreen(Component title) {
        this(new UIElement(), title);
    }

    private LeaderboardModularScreen(UIElement root, Component title) {
        // The same root goes to the ModularUI and is kept here so children can be added and
        // cleared later.
        super(ModularUI.of(UI.of(root)), title);
        this.root = root;
        this.root.layout(layout -> layout.widthPercent(100.0F).heightPercent(100.0F));
    }

    @Override
    public void init() {
        super.init();
        // Runs after super.init so elements from an earlier init, such as before a resize, are
        // dropped before a subclass rebuilds them.
        clearLdWidgets();
    }

    protected final <T extends UIElement> T addRenderableWidget(T element) {
        root.addChild(element);
        // Only LdWidget instances are tracked. Each is synced immediately, so it shows current
        // state before the first tick.
        if (element instanceof LdWidget widget) {
            widgets.add(widget);
            widget.syncState();
        }
        return element;
    }

    protected final void clearLdWidgets() {
        // Focus is dropped first so an element about to be removed is blurred rather than left
        // focused.
        clearLdFocus();
        widgets.clear();
        root.clearAllChildren();
    }

    protected final void clearLdFocus() {
        if (focusedElement != null) {
            focusedElement.blur();
            focusedElement = null;
        }
    }

    protected final void setFocused(UIElement element) {
        clearLdFocus();
        focusedElement = element;
        if (focusedElement != null) {
            focusedElement.focus();
        }
    }

    protected final void setInitialFocus(UIElement element) {
        setFocused(element);
    }

    protected final void renderPanel(GuiGraphics graphics, int left, int top, int right, int bottom) {
        LeaderboardBackdrop.renderPanel(graphics, left, top, right, bottom);
    }

    @Override
    public void tick() {
        // Widgets are synced before the base tick and render, so both see up-to-date state.
        syncWidgets();
        super.tick();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        syncWidgets();
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    protected final void renderLdTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        var key = LdTooltipSelector.find(widgets, mouseX, mouseY);
        // A null key means no tracked widget under the pointer offered a tooltip.
        if (key != null) {
            graphics.renderTooltip(font, Component.translatable(key), mouseX, mouseY);
        }
    }

    private void syncWidgets() {
        for (LdWidget widget : widgets) {
            widget.syncState();
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Does not call super; only the backdrop menu is drawn.
        LeaderboardBackdrop.renderMenu(graphics, width, height);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
