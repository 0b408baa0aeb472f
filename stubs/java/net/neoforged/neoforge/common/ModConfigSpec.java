// Stand-in for NeoForge 21.1's ModConfigSpec: typed values with defaults, bound to a TOML file.
// Before the file is loaded, values live in memory. Loading fills missing or mistyped entries
// with their defaults and writes the file; save() writes the current values.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private FileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(value -> value.spec = this);
    }

    public boolean isLoaded() {
        return file != null;
    }

    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        FileConfig loaded = FileConfig.builder(path, TomlFormat.instance()).sync().build();
        loaded.load();
        for (ConfigValue<?> value : values) {
            Object stored = loaded.get(value.path);
            // An entry is replaced only when it is missing or of another class, while NeoForge's
            // spec also checks each value against its validator.
            if (stored == null || stored.getClass() != value.defaultValue.getClass()) {
                loaded.set(value.path, value.defaultValue);
            }
        }
        loaded.save();
        file = loaded;
    }

    public void save() {
        file.save();
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(path, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private ModConfigSpec spec;
        private T memory;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.memory = defaultValue;
        }

        public T get() {
            // Before the file is loaded this returns the in-memory value, whereas NeoForge throws
            // IllegalStateException when a value is read before its config has loaded.
            return spec != null && spec.isLoaded() ? spec.file.get(path) : memory;
        }

        public void set(T value) {
            if (spec != null && spec.isLoaded()) {
                spec.file.set(path, value);
            } else {
                memory = value;
            }
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }
}
