// Stand-in for Minecraft 1.21.1's Stats: the custom statistic ids the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

/**
 * Only some of the game's custom ids exist here, and CUSTOM is an unregistered StatType whose get
 * makes a new Stat each call, equal by value.
 */
public final class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final ResourceLocation DEATHS = id("deaths");
    public static final ResourceLocation WALK_ONE_CM = id("walk_one_cm");
    public static final ResourceLocation CROUCH_ONE_CM = id("crouch_one_cm");
    public static final ResourceLocation SPRINT_ONE_CM = id("sprint_one_cm");
    public static final ResourceLocation WALK_ON_WATER_ONE_CM = id("walk_on_water_one_cm");
    public static final ResourceLocation FALL_ONE_CM = id("fall_one_cm");
    public static final ResourceLocation CLIMB_ONE_CM = id("climb_one_cm");
    public static final ResourceLocation FLY_ONE_CM = id("fly_one_cm");
    public static final ResourceLocation WALK_UNDER_WATER_ONE_CM = id("walk_under_water_one_cm");
    public static final ResourceLocation MINECART_ONE_CM = id("minecart_one_cm");
    public static final ResourceLocation BOAT_ONE_CM = id("boat_one_cm");
    public static final ResourceLocation PIG_ONE_CM = id("pig_one_cm");
    public static final ResourceLocation HORSE_ONE_CM = id("horse_one_cm");
    public static final ResourceLocation AVIATE_ONE_CM = id("aviate_one_cm");
    public static final ResourceLocation SWIM_ONE_CM = id("swim_one_cm");
    public static final ResourceLocation STRIDER_ONE_CM = id("strider_one_cm");

    private Stats() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }
}
