/*
 * Declares the persisted client options (offline players, three metric-visibility flags, sort
 * metric and direction, stored as wire-id strings) and converts them to and from
 * ClientPreferences. load() validates and repairs the stored values, writing any correction back
 * to the file. save() copies preferences back into the same entries. Both write to disk only once
 * SPEC is loaded.
 */
package de.bridedor.tdleaderboard.client;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.SortDirection;

import java.util.EnumSet;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client preference config adapting persisted names to shared domain identifiers. */
public final class TDLeaderBoardClientConfig {
    /**
     * The builder is shared by the static definitions below, so SPEC must be built after every
     * define call. Static initialiser order guarantees this.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.BooleanValue SHOW_OFFLINE = BUILDER
            .define("showOfflinePlayers", false);
    private static final ModConfigSpec.BooleanValue SHOW_DEATHS = BUILDER
            .define("showDeaths", true);
    private static final ModConfigSpec.BooleanValue SHOW_FOOT = BUILDER
            .define("showFootDistance", true);
    private static final ModConfigSpec.BooleanValue SHOW_TOTAL = BUILDER
            .define("showTotalDistance", true);
    private static final ModConfigSpec.ConfigValue<String> SORT_METRIC = BUILDER
            .define("sortMetric", MetricId.DEATHS.wireId());
    private static final ModConfigSpec.ConfigValue<String> SORT_DIRECTION = BUILDER
            .define("sortDirection", SortDirection.DESCENDING.wireId());

    public static final ModConfigSpec SPEC = BUILDER.build();

    private TDLeaderBoardClientConfig() {
    }

    /**
     * The visible set is built from the three flags in a fixed order. Each rule below repairs one
     * inconsistent state and records that a repair happened. A returned preferences object
     * therefore always has at least one visible metric, a sort metric from that set, and a
     * recognised direction.
     */
    public static ClientPreferences load() {
        EnumSet<MetricId> visible = EnumSet.noneOf(MetricId.class);
        if (SHOW_DEATHS.get()) {
            visible.add(MetricId.DEATHS);
        }
        if (SHOW_FOOT.get()) {
            visible.add(MetricId.FOOT);
        }
        if (SHOW_TOTAL.get()) {
            visible.add(MetricId.TOTAL);
        }
        boolean corrected = false;
        // With all three flags off, DEATHS is forced back on, both in the result and in the stored
        // flag, so the board always has a column.
        if (visible.isEmpty()) {
            visible.add(MetricId.DEATHS);
            SHOW_DEATHS.set(true);
            corrected = true;
        }

        // An unrecognised stored id falls back to DEATHS. A sort metric that is hidden is then
        // replaced by the first visible metric in MetricId declaration order. For example, with
        // DEATHS hidden and FOOT visible, a stored DEATHS sort moves to FOOT or TOTAL, whichever
        // is declared first.
        MetricId sort = MetricId.fromWireId(SORT_METRIC.get()).orElse(MetricId.DEATHS);
        if (!visible.contains(sort)) {
            sort = firstVisible(visible);
            SORT_METRIC.set(sort.wireId());
            corrected = true;
        }
        SortDirection direction = SortDirection.fromWireId(SORT_DIRECTION.get())
                .orElse(SortDirection.DESCENDING);
        // Comparing the parsed direction's wire id with the raw string catches unknown values.
        // Those have already fallen back to DESCENDING, and this rewrites them to the canonical
        // id.
        if (!direction.wireId().equals(SORT_DIRECTION.get())) {
            SORT_DIRECTION.set(direction.wireId());
            corrected = true;
        }
        if (corrected && SPEC.isLoaded()) {
            SPEC.save();
        }
        return new ClientPreferences(SHOW_OFFLINE.get(), visible, sort, direction);
    }

    public static void save(ClientPreferences preferences) {
        SHOW_OFFLINE.set(preferences.includeOffline());
        SHOW_DEATHS.set(preferences.visibleMetrics().contains(MetricId.DEATHS));
        SHOW_FOOT.set(preferences.visibleMetrics().contains(MetricId.FOOT));
        SHOW_TOTAL.set(preferences.visibleMetrics().contains(MetricId.TOTAL));
        SORT_METRIC.set(preferences.sortMetric().wireId());
        SORT_DIRECTION.set(preferences.direction().wireId());
        if (SPEC.isLoaded()) {
            SPEC.save();
        }
    }

    /**
     * Scans in declaration order rather than EnumSet iteration so the choice is deterministic.
     * load() always adds a metric before calling this, so the exception is not reached from there.
     */
    private static MetricId firstVisible(EnumSet<MetricId> visible) {
        for (MetricId metric : MetricId.values()) {
            if (visible.contains(metric)) {
                return metric;
            }
        }
        throw new IllegalStateException("No visible metric");
    }
}
