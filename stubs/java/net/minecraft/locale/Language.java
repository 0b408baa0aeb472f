// Stand-in for Minecraft 1.21.1's Language: English texts read from each namespace's
// assets/<namespace>/lang/en_us.json on the classpath, plus the vanilla keys the mod uses.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new HashMap<>(Map.of(
            "gui.cancel", "Cancel",
            "options.on", "ON",
            "options.off", "OFF"));
    private final Set<String> loadedNamespaces = new HashSet<>();

    private Language() {
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The namespace of a key such as "screen.tdleaderboard.title" is its second part. */
    public synchronized String getOrDefault(String key) {
        String[] parts = key.split("\\.");
        if (parts.length > 1 && loadedNamespaces.add(parts[1])) {
            load(parts[1]);
        }
        return texts.getOrDefault(key, key);
    }

    private void load(String namespace) {
        try (InputStream input = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (input != null) {
                JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
