/*
 * Checks that TDLeaderBoardClientConfig.load repairs bad stored values and writes each repair
 * back: no visible metric turns Deaths on, an unknown or hidden sort metric falls back to the
 * first visible metric, and an unknown direction becomes descending. Values are planted and read
 * straight through the private ModConfigSpec fields by reflection, so load alone does the
 * repairing.
 */
package de.bridedor.tdleaderboard.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;

import java.util.List;
import java.util.Set;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The config values are static and may already be bound to the example host's file, so each test
 * puts back the preferences it found.
 */
class TDLeaderBoardClientConfigTest {
    private ClientPreferences found;

    @BeforeEach
    void remember() {
        found = TDLeaderBoardClientConfig.load();
    }

    @AfterEach
    void restore() {
        TDLeaderBoardClientConfig.save(found);
    }

    @Test
    void noVisibleMetricForcesDeathsAndWritesTheCorrectionBack() throws Exception {
        // Arguments follow FIELDS: the Deaths, Foot and Total visibility flags, then the sort
        // metric and direction names.
        store(false, false, false, "total", "ascending");
        var loaded = TDLeaderBoardClientConfig.load();
        assertEquals(Set.of(MetricId.DEATHS), loaded.visibleMetrics());
        assertEquals(MetricId.DEATHS, loaded.sortMetric());
        assertEquals(SortDirection.ASCENDING, loaded.direction());
        // The stored values show Deaths switched on and the sort metric moved to it, while the
        // valid direction is left as it was.
        assertEquals(List.of(true, false, false, "deaths", "ascending"), stored());
    }

    @Test
    void unknownOrHiddenSortMetricBecomesTheFirstVisibleOne() throws Exception {
        // "distance" is no metric name, and with Deaths hidden Foot is the first visible metric,
        // so load picks it.
        store(false, true, true, "distance", "descending");
        assertEquals(MetricId.FOOT, TDLeaderBoardClientConfig.load().sortMetric());
        assertEquals("foot", stored().get(3));
        // Total is a known name but hidden here, so the sort falls back to Deaths.
        store(true, true, false, "total", "descending");
        assertEquals(MetricId.DEATHS, TDLeaderBoardClientConfig.load().sortMetric());
        assertEquals("deaths", stored().get(3));
        // With Total visible the stored choice is kept.
        store(true, true, true, "total", "descending");
        assertEquals(MetricId.TOTAL, TDLeaderBoardClientConfig.load().sortMetric());
    }

    @Test
    void unknownDirectionBecomesDescendingAndIsRewritten() throws Exception {
        // The upper-case spelling is not accepted, so it is handled like any unknown direction.
        store(true, true, true, "deaths", "ASCENDING");
        assertEquals(SortDirection.DESCENDING, TDLeaderBoardClientConfig.load().direction());
        assertEquals("descending", stored().get(4));
    }

    /**
     * Private static field names in TDLeaderBoardClientConfig, in the order store takes its
     * arguments and stored returns values.
     */
    private static final String[] FIELDS = {"SHOW_DEATHS", "SHOW_FOOT", "SHOW_TOTAL", "SORT_METRIC", "SORT_DIRECTION"};

    @SuppressWarnings("unchecked")
    private static ModConfigSpec.ConfigValue<Object> value(String field) throws Exception {
        var declared = TDLeaderBoardClientConfig.class.getDeclaredField(field);
        declared.setAccessible(true);
        return (ModConfigSpec.ConfigValue<Object>) declared.get(null);
    }

    /**
     * values needs at least as many entries as FIELDS; any extra entries are ignored.
     */
    private static void store(Object... values) throws Exception {
        for (int index = 0; index < FIELDS.length; index++) {
            value(FIELDS[index]).set(values[index]);
        }
    }

    /**
     * Returns the raw stored values, so tests can see what load wrote back.
     */
    private static List<Object> stored() throws Exception {
        var values = new java.util.ArrayList<>();
        for (String field : FIELDS) {
            values.add(value(field).get());
        }
        return values;
    }
}
