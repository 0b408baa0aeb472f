// Stand-in for Minecraft 1.21.1's LanguageManager: the selected language, English here.
package net.minecraft.client.resources.language;

public final class LanguageManager {
    public String getSelected() {
        return "en_us";
    }
}
