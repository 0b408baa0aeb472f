package de.bridedor.tdleaderboard.stats;

import de.bridedor.tdleaderboard.domain.MetricValues;

import java.util.List;
import java.util.function.ToLongFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;

/**
 * The one place that turns the game's custom statistics into metric values, for live players and
 * for stats files alike. Falling is not travel, so it counts nowhere.
 */
public final class MetricCalculator {
    private static final List<ResourceLocation> FOOT = List.of(
            Stats.WALK_ONE_CM,
            Stats.SPRINT_ONE_CM,
            Stats.CROUCH_ONE_CM,
            Stats.WALK_ON_WATER_ONE_CM,
            Stats.WALK_UNDER_WATER_ONE_CM);
    /**
     * Travel other than on foot; the total is foot plus these.
     */
    private static final List<ResourceLocation> OTHER_TRAVEL = List.of(
            Stats.SWIM_ONE_CM,
            Stats.CLIMB_ONE_CM,
            Stats.FLY_ONE_CM,
            Stats.AVIATE_ONE_CM,
            Stats.BOAT_ONE_CM,
            Stats.MINECART_ONE_CM,
            Stats.HORSE_ONE_CM,
            Stats.PIG_ONE_CM,
            Stats.STRIDER_ONE_CM);

    private MetricCalculator() {
    }

    public static MetricValues calculate(ToLongFunction<ResourceLocation> statistic) {
        long foot = sum(FOOT, statistic);
        return new MetricValues(statistic.applyAsLong(Stats.DEATHS), foot, foot + sum(OTHER_TRAVEL, statistic));
    }

    private static long sum(List<ResourceLocation> ids, ToLongFunction<ResourceLocation> statistic) {
        long total = 0;
        for (ResourceLocation id : ids) {
            total += statistic.applyAsLong(id);
        }
        return total;
    }
}
