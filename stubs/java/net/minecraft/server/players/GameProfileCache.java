// Stand-in for Minecraft 1.21.1's GameProfileCache: the names and UUIDs of known players, read
// from usercache.json (a JSON array of {"name", "uuid", "expiresOn"}).
package net.minecraft.server.players;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.slf4j.Logger;

/**
 * Reads the file once and answers only from it: no online lookup for unknown names, no saving.
 */
public final class GameProfileCache {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<GameProfile> profiles = new ArrayList<>();

    public GameProfileCache(Path file) {
        if (!Files.isRegularFile(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // A bad entry ends loading, keeping earlier entries.
            for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonArray()) {
                profiles.add(new GameProfile(UUID.fromString(entry.getAsJsonObject().get("uuid").getAsString()),
                        entry.getAsJsonObject().get("name").getAsString()));
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Failed to load profile cache {}", file, exception);
        }
    }

    public synchronized Optional<GameProfile> get(UUID id) {
        return profiles.stream().filter(profile -> profile.getId().equals(id)).findFirst();
    }

    public synchronized Optional<GameProfile> get(String name) {
        return profiles.stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
    }
}
