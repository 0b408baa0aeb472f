// Stand-in for Minecraft 1.21.1's LevelResource: a folder inside the world folder.
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource PLAYER_STATS_DIR = new LevelResource("stats");
    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
