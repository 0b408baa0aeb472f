/*
 * Holds one metric value, checked on construction. The value is written as a string id followed by
 * a long, and read back in the same order.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.domain.MetricId;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** One validated metric value of a row. */
public record MetricValuePayload(String metricId, long value) {
    public MetricValuePayload {
        Objects.requireNonNull(metricId, "metricId");
        // The 16-character limit matches the length passed to writeUtf and readUtf. The id must
        // also resolve to a known MetricId, and negative values are refused.
        if (metricId.isBlank() || metricId.length() > 16
                || MetricId.fromWireId(metricId).isEmpty() || value < 0) {
            throw new IllegalArgumentException("Invalid metric value");
        }
    }

    static void encode(RegistryFriendlyByteBuf buffer, MetricValuePayload metric) {
        buffer.writeUtf(metric.metricId, 16);
        buffer.writeLong(metric.value);
    }

    static MetricValuePayload decode(RegistryFriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the id is read before the long, matching
        // encode.
        return new MetricValuePayload(buffer.readUtf(16), buffer.readLong());
    }
}
