// Stand-in for Minecraft 1.21.1's ServerStatsCounter: a player's statistics, read from the
// world's stats/<uuid>.json ({"stats": {"minecraft:custom": {"minecraft:deaths": 3}}}); a file
// that can't be read leaves them at 0, as the game does.
package net.minecraft.stats;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

/**
 * Reads only the minecraft:custom group, never saves, and setValue ignores its player.
 */
public final class ServerStatsCounter {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public ServerStatsCounter(Path file) {
        if (!Files.isRegularFile(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject stats = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("stats");
            JsonObject custom = stats.has("minecraft:custom") ? stats.getAsJsonObject("minecraft:custom") : new JsonObject();
            custom.entrySet().forEach(entry -> values.put(Stats.CUSTOM.get(ResourceLocation.parse(entry.getKey())),
                            entry.getValue().getAsInt()));
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Couldn't read statistics file {}", file, exception);
            // One bad entry, or a file without a stats object, leaves every value at 0.
            values.clear();
        }
    }

    public int getValue(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void setValue(Player player, Stat<?> stat, int value) {
        values.put(stat, value);
    }
}
