// Stand-in for LDLib2 2.2.37's ModularUIScreen: a game screen that shows a ModularUI above its
// background and hands it the clicks.
package com.lowdragmc.lowdraglib2.gui.holder;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModularUIScreen extends Screen {
    private final ModularUI modularUI;

    public ModularUIScreen(ModularUI modularUI, Component title) {
        super(title);
        this.modularUI = modularUI;
    }

    @Override
    public void init() {
        modularUI.setScreenSize(width, height);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        modularUI.render(graphics, font);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return modularUI.mouseClicked(mouseX, mouseY) || super.mouseClicked(mouseX, mouseY, button);
    }
}
