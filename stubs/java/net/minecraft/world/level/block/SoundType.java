// Stand-in for Minecraft 1.21.1's SoundType: the sounds of a block, named here only.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
}
