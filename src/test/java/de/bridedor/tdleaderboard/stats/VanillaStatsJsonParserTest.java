/*
 * Tests that the parser turns a vanilla statistics JSON file into MetricValues and refuses
 * malformed files with IllegalArgumentException. The first test covers three cases: the sums of
 * the three metrics, an empty stats object giving zeros, and whole numbers written with an
 * exponent or a decimal point. The second test feeds broken syntax, missing or wrongly typed
 * sections, and values that are negative, fractional, text, boolean or too large.
 */
package de.bridedor.tdleaderboard.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.bridedor.tdleaderboard.domain.MetricValues;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class VanillaStatsJsonParserTest {
    @Test
    void metricsSumTheirStatisticsAndLeaveFallingOut() throws IOException {
        // Powers of two, so any statistic counted twice, missed or misplaced shows in the sums.
        String custom = String.join(",",
                "\"minecraft:deaths\":7",
                "\"minecraft:walk_one_cm\":1", "\"minecraft:sprint_one_cm\":2", "\"minecraft:crouch_one_cm\":4",
                "\"minecraft:walk_on_water_one_cm\":8", "\"minecraft:walk_under_water_one_cm\":16",
                "\"minecraft:swim_one_cm\":32", "\"minecraft:climb_one_cm\":64", "\"minecraft:fly_one_cm\":128",
                "\"minecraft:aviate_one_cm\":256", "\"minecraft:boat_one_cm\":512",
                "\"minecraft:minecart_one_cm\":1024", "\"minecraft:horse_one_cm\":2048",
                "\"minecraft:pig_one_cm\":4096", "\"minecraft:strider_one_cm\":8192",
                "\"minecraft:fall_one_cm\":16384", "\"minecraft:jump\":32768");
        String file = "{\"stats\":{\"minecraft:custom\":{" + custom + "},\"minecraft:mined\":{\"minecraft:stone\":3}}}";
        // Deaths gives 7. Then 31 = 1+2+4+8+16 sums walk, sprint, crouch, and walking on and under
        // water. Next, 16383 = 2^14 - 1 sums every distance from walk through strider. So fall
        // (16384), jump (32768) and the mined stone count toward neither sum.
        assertEquals(new MetricValues(7, 31, 16383), parse(file));
        assertEquals(new MetricValues(0, 0, 0), parse("{\"stats\":{},\"DataVersion\":3955}"));
        // 1e3 and 2.0 are taken as the whole numbers 1000 and 2. The lone walk statistic feeds
        // both distance metrics, so each reads 2.
        assertEquals(new MetricValues(1000, 2, 2), parse(
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":1e3,\"minecraft:walk_one_cm\":2.0}}}"));
    }

    @Test
    void malformedFilesAreRefused() {
        // Each input must fail on its own. The negative walk value fails although the sprint value
        // beside it is valid, and the 20-digit deaths count lies beyond the range of a long.
        for (String file : new String[] {
                "not json {", "", "[]", "{\"DataVersion\":3955}", "{\"stats\":3}",
                "{\"stats\":{\"minecraft:custom\":[]}}",
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:walk_one_cm\":-1,\"minecraft:sprint_one_cm\":5}}}",
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":1.5}}}",
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":\"5\"}}}",
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":true}}}",
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":99999999999999999999}}}"}) {
            // The file text is the assertion message, so a failure names the input that was
            // accepted.
            assertThrows(IllegalArgumentException.class, () -> parse(file), file);
        }
    }

    private static MetricValues parse(String text) throws IOException {
        return new VanillaStatsJsonParser().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }
}
