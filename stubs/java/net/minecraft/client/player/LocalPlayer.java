// Stand-in for Minecraft 1.21.1's LocalPlayer: this client's player; the messages it is shown
// are kept until the host prints them.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class LocalPlayer extends Player {
    private final List<String> shownMessages = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        shownMessages.add((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    /** The messages shown since the last call. */
    public List<String> takeShownMessages() {
        List<String> shown = List.copyOf(shownMessages);
        shownMessages.clear();
        return shown;
    }
}
