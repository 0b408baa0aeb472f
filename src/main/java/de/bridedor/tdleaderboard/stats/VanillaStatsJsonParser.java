/*
 * Turns one player's stats JSON into MetricValues. Gson parses the text and the stats object is
 * checked. Each entry of the custom section is then validated into a map of longs, and
 * MetricCalculator pulls the statistics it needs through a lookup on that map.
 */
package de.bridedor.tdleaderboard.stats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import de.bridedor.tdleaderboard.domain.MetricValues;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a vanilla stats file ({"stats": {"minecraft:custom": {"minecraft:deaths": 3, ...}}}) and
 * hands its custom values to MetricCalculator; a missing statistic is 0.
 */
public final class VanillaStatsJsonParser {
    private static final String CUSTOM = "minecraft:custom";

    /**
     * Text that is not a JSON object holding a stats object, or a custom value that is not a whole
     * non-negative number, throws IllegalArgumentException.
     */
    public MetricValues parse(InputStream input) throws IOException {
        JsonElement root;
        try {
            // Malformed JSON becomes IllegalArgumentException, the one exception type used for
            // every bad file.
            root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        } catch (JsonParseException exception) {
            throw new IllegalArgumentException("Statistics file is not valid JSON", exception);
        }
        // Checked before the getAsJsonObject calls below, which would fail on a non-object.
        if (!root.isJsonObject() || !root.getAsJsonObject().has("stats")
                || !root.getAsJsonObject().get("stats").isJsonObject()) {
            throw new IllegalArgumentException("Statistics file has no stats object");
        }
        JsonObject stats = root.getAsJsonObject().getAsJsonObject("stats");
        Map<String, Long> custom = new HashMap<>();
        if (stats.has(CUSTOM)) {
            if (!stats.get(CUSTOM).isJsonObject()) {
                throw new IllegalArgumentException("Custom statistics are not an object");
            }
            for (Map.Entry<String, JsonElement> entry : stats.getAsJsonObject(CUSTOM).entrySet()) {
                // Every entry is validated, even ones no metric reads, so one bad value rejects
                // the whole file.
                custom.put(entry.getKey(), wholeNonNegative(entry.getKey(), entry.getValue()));
            }
        }
        // The lookup keys by the id's string form, such as "minecraft:deaths". A key absent from
        // the file, or no custom section at all, gives 0.
        return MetricCalculator.calculate(id -> custom.getOrDefault(id.toString(), 0L));
    }

    private static long wholeNonNegative(String id, JsonElement value) {
        try {
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                throw new ArithmeticException("not a number");
            }
            // BigDecimal reads the number text exactly: "3.0" and "1e2" give 3 and 100, while
            // "3.5" or a value past the long range throws ArithmeticException.
            long whole = new BigDecimal(value.getAsString()).longValueExact();
            if (whole < 0) {
                throw new ArithmeticException("negative");
            }
            return whole;
        } catch (ArithmeticException | NumberFormatException exception) {
            throw new IllegalArgumentException("Invalid value for statistic " + id, exception);
        }
    }
}
