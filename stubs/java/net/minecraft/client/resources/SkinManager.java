// Stand-in for Minecraft 1.21.1's SkinManager: no skin server is reached here, so a looked-up
// profile gets its default skin.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

public final class SkinManager {
    public Supplier<PlayerSkin> lookupInsecure(GameProfile profile) {
        return () -> DefaultPlayerSkin.get(profile.getId());
    }
}
