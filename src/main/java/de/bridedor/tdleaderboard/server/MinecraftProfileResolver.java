package de.bridedor.tdleaderboard.server;

import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.server.MinecraftServer;

/** Answers the name the server's profile cache holds for a player, or empty when it has none. */
final class MinecraftProfileResolver implements Function<UUID, Optional<String>> {
    private final MinecraftServer server;

    MinecraftProfileResolver(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public Optional<String> apply(UUID playerId) {
        return server.getProfileCache().get(playerId).map(GameProfile::getName);
    }
}
