package de.bridedor.tdleaderboard.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** Geometry of a board: the controller and the block to its right, four blocks high. */
public final class LeaderboardDisplayStructure {
    private static final int HEIGHT = 4;

    private LeaderboardDisplayStructure() {
    }

    /** The facing turned clockwise: facing north gives east. */
    public static Direction right(Direction facing) {
        return facing.getClockWise();
    }

    public static AABB renderBounds(BlockPos controller, Direction facing) {
        return AABB.encapsulatingFullBlocks(controller, controller.relative(right(facing)).above(HEIGHT - 1));
    }
}
