// Stand-in for Minecraft 1.21.1's CreativeModeTab: named only, through its key.
package net.minecraft.world.item;

public final class CreativeModeTab {
    private CreativeModeTab() {
    }
}
