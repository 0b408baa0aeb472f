// Stand-in for Minecraft 1.21.1's Stat: one statistic, such as a custom one named by its id.
package net.minecraft.stats;

public record Stat<T>(StatType<T> getType, T getValue) {
}
