/*
 * Checks two rules ClientPreferences enforces: at least one metric stays visible, and a sort
 * metric that is hidden is moved to a visible one.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;

import java.util.Set;

import org.junit.jupiter.api.Test;

class ClientPreferencesTest {
    @Test
    void lastVisibleMetricCannotBeHidden() {
        var onlyTotal = ClientPreferences.defaults()
                .withMetricVisible(MetricId.DEATHS, false)
                .withMetricVisible(MetricId.FOOT, false);
        assertEquals(Set.of(MetricId.TOTAL), onlyTotal.visibleMetrics());
        // Hiding the last visible metric throws IllegalStateException, while sorting by a hidden
        // one throws IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> onlyTotal.withMetricVisible(MetricId.TOTAL, false));
        assertThrows(IllegalArgumentException.class, () -> onlyTotal.withSortMetric(MetricId.FOOT));
    }

    @Test
    void hiddenSortMetricIsReplacedByTheFirstVisibleOne() {
        // Defaults sort by DEATHS; hiding it moves the sort to FOOT.
        assertEquals(MetricId.FOOT,
                ClientPreferences.defaults().withMetricVisible(MetricId.DEATHS, false).sortMetric());
        // The constructor normalises too: FOOT is not in the set, so the sort falls to DEATHS
        // ahead of TOTAL, even though the set itself is unordered.
        var built = new ClientPreferences(true, Set.of(MetricId.TOTAL, MetricId.DEATHS), MetricId.FOOT,
                SortDirection.ASCENDING);
        assertEquals(MetricId.DEATHS, built.sortMetric());
        assertEquals(MetricId.TOTAL, new ClientPreferences(false, Set.of(MetricId.TOTAL), MetricId.FOOT,
                SortDirection.ASCENDING).sortMetric());
    }
}
