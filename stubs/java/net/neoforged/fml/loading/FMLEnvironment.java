// Stand-in for FML's FMLEnvironment: the physical side, set by whoever starts the game (the
// example host runs a client).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
