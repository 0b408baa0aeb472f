// Stand-in for Minecraft 1.21.1's CompoundTag: named values saved with a block entity.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    /** A missing or non-text value reads as "". */
    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
