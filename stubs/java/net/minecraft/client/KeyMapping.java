// Stand-in for Minecraft 1.21.1's KeyMapping: a key binding that is held down or not.
package net.minecraft.client;

public final class KeyMapping {
    private boolean down;

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
