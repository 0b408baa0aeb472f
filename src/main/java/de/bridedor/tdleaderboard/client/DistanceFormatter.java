/*
 * Formats a non-negative distance in centimetres. Below 1000 m it shows whole metres; otherwise it
 * shows kilometres truncated to at most two decimals, using the locale's decimal separator.
 */
package de.bridedor.tdleaderboard.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

public final class DistanceFormatter {
    private DistanceFormatter() {}

    public static String format(long centimetres, Locale locale) {
        if (centimetres < 0) {
            throw new IllegalArgumentException("Centimetres must be non-negative");
        }
        Objects.requireNonNull(locale, "locale");
        long metres = centimetres / 100;
        if (metres < 1000) {
            return metres + " m";
        }
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(locale));
        format.setGroupingUsed(false);
        format.setRoundingMode(RoundingMode.DOWN);
        // Scale 5 turns centimetres into exact kilometres. For example, 123456 cm becomes 1.23456,
        // then 1.23, giving "1.23 km", and 100000 cm strips to "1 km". Metres also truncate: 99999
        // cm gives "999 m".
        BigDecimal kilometres = BigDecimal.valueOf(centimetres, 5)
                .setScale(2, RoundingMode.DOWN)
                .stripTrailingZeros();
        return format.format(kilometres) + " km";
    }
}
