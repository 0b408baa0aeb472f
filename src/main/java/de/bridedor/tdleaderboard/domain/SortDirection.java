/*
 * Sort order with wire ids for lookup by text, plus opposite() to flip between the two directions.
 */
package de.bridedor.tdleaderboard.domain;

import java.util.Arrays;
import java.util.Optional;

public enum SortDirection {
    ASCENDING("ascending"),
    DESCENDING("descending");

    private final String wireId;

    SortDirection(String wireId) {
        this.wireId = wireId;
    }

    public String wireId() {
        return wireId;
    }

    public SortDirection opposite() {
        return this == ASCENDING ? DESCENDING : ASCENDING;
    }

    /**
     * An unknown or null id gives an empty Optional rather than throwing.
     */
    public static Optional<SortDirection> fromWireId(String wireId) {
        return Arrays.stream(values()).filter(value -> value.wireId.equals(wireId)).findFirst();
    }
}
