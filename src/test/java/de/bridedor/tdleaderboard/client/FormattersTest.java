/*
 * Pins the text for distances given in centimetres, for metric values and ping, and for the locale
 * chosen from a game language code.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.MetricValues;

import java.util.Locale;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class FormattersTest {
    @Test
    void distancesShowTruncatedMetresBelowOneKilometreThenTruncatedKilometres() {
        // 99 cm is 0.99 m, truncated to 0; likewise 99_999 cm gives 999 m, not 1 km.
        assertEquals("0 m", DistanceFormatter.format(99, Locale.ENGLISH));
        assertEquals("999 m", DistanceFormatter.format(99_999, Locale.ENGLISH));
        assertEquals("1 km", DistanceFormatter.format(100_000, Locale.ENGLISH));
        // Trailing zeros are dropped and at most two decimals are kept, truncated: 129_999 cm is
        // 1.29999 km and shows as 1.29, not 1.30.
        assertEquals("1.5 km", DistanceFormatter.format(150_000, Locale.ENGLISH));
        assertEquals("1.29 km", DistanceFormatter.format(129_999, Locale.ENGLISH));
        // No grouping separator, even above a thousand kilometres.
        assertEquals("12345.67 km", DistanceFormatter.format(1_234_567_890, Locale.ENGLISH));
        assertEquals("1,23 km", DistanceFormatter.format(123_456, Locale.GERMAN));
        assertThrows(IllegalArgumentException.class, () -> DistanceFormatter.format(-1, Locale.ENGLISH));
    }

    @Test
    void valuesPingAndLocaleFollowTheMetricAndLanguage() {
        // DEATHS is a plain count; FOOT and TOTAL are centimetre distances, so 400 shows as 4 m.
        assertEquals("1234567", LeaderboardValueFormatter.metricValue(1_234_567, MetricId.DEATHS, Locale.ENGLISH));
        assertEquals("12.34 km", LeaderboardValueFormatter.metricValue(1_234_567, MetricId.FOOT, Locale.ENGLISH));
        assertEquals("4 m", LeaderboardValueFormatter.metricValue(400, MetricId.TOTAL, Locale.ENGLISH));
        var values = new MetricValues(0, 0, 0);
        // The ping shows as a number for an online row and as "-" for an offline row with ping -1.
        assertEquals("42", LeaderboardValueFormatter.pingText(new LeaderboardRow(1, new UUID(0, 1), "A", true, values, 42)));
        assertEquals("-", LeaderboardValueFormatter.pingText(new LeaderboardRow(1, new UUID(0, 1), "A", false, values, -1)));
        // Only codes starting "de_" map to German; en_us, a bare "de" and null all give English.
        assertEquals(Locale.GERMAN, LeaderboardValueFormatter.localeFor("de_at"));
        assertEquals(Locale.ENGLISH, LeaderboardValueFormatter.localeFor("en_us"));
        assertEquals(Locale.ENGLISH, LeaderboardValueFormatter.localeFor("de"));
        assertEquals(Locale.ENGLISH, LeaderboardValueFormatter.localeFor(null));
    }
}
