/*
 * Returns a player's skin from the live player-list entry when connected and listed. Otherwise it
 * asks the skin manager for the profile's skin, and on a RuntimeException falls back to the
 * default skin for the UUID.
 */
package de.bridedor.tdleaderboard.client;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;

/** Reuses the live player-list skin when available, otherwise looks the profile up and falls back to the default skin. */
public final class PlayerSkinResolver {
    private final Minecraft minecraft;

    public PlayerSkinResolver(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PlayerSkin resolve(UUID playerId, String name) {
        // getConnection is null when the client is not connected to a server, so the player-list
        // step is skipped.
        if (minecraft.getConnection() != null) {
            PlayerInfo info = minecraft.getConnection().getPlayerInfo(playerId);
            if (info != null) {
                return info.getSkin();
            }
        }
        try {
            return minecraft.getSkinManager().lookupInsecure(new GameProfile(playerId, name)).get();
        } catch (RuntimeException exception) {
            return DefaultPlayerSkin.get(playerId);
        }
    }
}
