// Stand-in for Minecraft 1.21.1's HolderLookup: the registry access handed to block entity save
// and load; the mod's data needs no registry, so it carries nothing.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
