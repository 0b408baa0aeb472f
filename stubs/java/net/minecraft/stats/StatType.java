// Stand-in for Minecraft 1.21.1's StatType: a kind of statistic and its statistics by value.
package net.minecraft.stats;

public final class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
