package de.bridedor.tdleaderboard;

import de.bridedor.tdleaderboard.client.ClientPreferences;
import de.bridedor.tdleaderboard.client.LeaderboardClient;

import example.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;

/**
 * The example host for the job tests: the mod loads once per JVM, so every job test shares it and
 * starts the integrated server on a fresh world of its own.
 */
public final class TestGame {
    private static Path gameDirectory;
    private static ExampleHost host;

    private TestGame() {
    }

    public static synchronized ExampleHost host() {
        if (host == null) {
            try {
                // Under Maven's build folder, so test runs leave nothing behind elsewhere.
                gameDirectory = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "test-game");
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            host = ExampleHost.load(gameDirectory);
        }
        return host;
    }

    public static Path configFile() {
        host();
        return gameDirectory.resolve("config").resolve("tdleaderboard-client.toml");
    }

    /**
     * Starts the server on a new world whose usercache.json holds the named profiles and whose
     * stats folder holds each player's deaths and walked centimetres (files named by UUID; a
     * UUID-named file with text "malformed" is not JSON). The client starts from the default
     * preferences with Tab released.
     */
    public static ExampleHost start(Map<String, UUID> profiles, Map<UUID, long[]> stats) {
        try {
            ExampleHost game = host();
            Path world = Files.createTempDirectory(gameDirectory, "world");
            Files.createDirectories(world.resolve("stats"));
            Files.writeString(world.resolve("usercache.json"), profiles.entrySet().stream()
                    .map(entry -> "{\"name\":\"" + entry.getKey() + "\",\"uuid\":\"" + entry.getValue()
                            + "\",\"expiresOn\":\"2030-01-01 00:00:00 +0000\"}")
                    .collect(Collectors.joining(",", "[", "]")));
            for (var entry : stats.entrySet()) {
                long[] values = entry.getValue();
                Files.writeString(world.resolve("stats").resolve(entry.getKey() + ".json"), values.length == 0
                        ? "malformed"
                        : "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":" + values[0]
                                + ",\"minecraft:walk_one_cm\":" + values[1] + "}},\"DataVersion\":3955}");
            }
            game.startServer(world);
            Minecraft.getInstance().options.keyPlayerList.setDown(false);
            LeaderboardClient.savePreferences(ClientPreferences.defaults());
            return game;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** The table rows (screen or Tab list) of a frame, top to bottom, as cells from the rank on. */
    public static List<List<String>> rows(String frame) {
        return frame.lines().map(line -> List.of(line.replace("|", " ").trim().split("\\s+")))
                .filter(cells -> cells.size() > 3 && cells.get(0).matches("\\d+") && cells.get(1).matches("[●○]"))
                .toList();
    }

    /** The cells of the table row that holds the name, or none. */
    public static List<String> row(String frame, String name) {
        return rows(frame).stream().filter(cells -> cells.get(2).equals(name)).findFirst().orElse(List.of());
    }

    public static List<String> names(String frame) {
        return rows(frame).stream().map(cells -> cells.get(2)).toList();
    }
}
