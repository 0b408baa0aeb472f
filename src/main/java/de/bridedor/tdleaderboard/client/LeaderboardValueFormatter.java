package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Locale;

/** Value text shared by both leaderboard renderers. */
public final class LeaderboardValueFormatter {
    private LeaderboardValueFormatter() {
    }

    public static String metricValue(long value, MetricId metric, Locale locale) {
        // Deaths are counts printed as plain numbers; every other metric is formatted as a
        // distance.
        return metric == MetricId.DEATHS ? Long.toString(value) : DistanceFormatter.format(value, locale);
    }

    public static String pingText(LeaderboardRow row) {
        return row.online() ? Integer.toString(row.ping()) : "-";
    }

    /** German for de_ language codes, English for every other language. */
    public static Locale localeFor(String languageCode) {
        // Null gives English. The prefix match is case-sensitive, so "de" alone or "DE_" also
        // gives English.
        return languageCode != null && languageCode.startsWith("de_") ? Locale.GERMAN : Locale.ENGLISH;
    }
}
