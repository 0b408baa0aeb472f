// Stand-in for FML's ModContainer: the loaded mod, whose config files live in the game's config
// folder.
package net.neoforged.fml;

import java.nio.file.Path;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModContainer {
    private final Path configDirectory;

    public ModContainer(Path configDirectory) {
        this.configDirectory = configDirectory;
    }

    /** The file is loaded and bound to the spec at once. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.load(configDirectory.resolve(fileName));
    }
}
