/*
 * Block for a leaderboard display board: it keeps a horizontal facing in its block state and owns
 * a LeaderboardDisplayBlockEntity that holds the chosen metric. Using the block on the server
 * sends the clicking player an OpenBoardConfigPayload with the current metric. When a new metric
 * comes back, configure stores it in the block entity and broadcasts BoardMetricUpdatePayload to
 * the clients tracking the chunk.
 */
package de.bridedor.tdleaderboard.world;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.network.BoardMetricUpdatePayload;
import de.bridedor.tdleaderboard.network.OpenBoardConfigPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/** A display board controller. It faces the player who places it and shows one metric. */
public final class LeaderboardDisplayBlock extends Block implements EntityBlock {
    /**
     * Only the four horizontal directions, so a board never faces up or down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public LeaderboardDisplayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the fallback; placement replaces it through getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The opposite of the placer's horizontal look direction: a player looking north gets a
        // board facing south, toward them.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LeaderboardDisplayBlockEntity(pos, state);
    }

    /**
     * On the server, opens the board configuration screen on the clicking player's client with the
     * board's current metric.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // Both checks must hold; a click on the client, or at a position whose block entity is of
        // another type, sends nothing.
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof LeaderboardDisplayBlockEntity display) {
            PacketDistributor.sendToPlayer(serverPlayer, new OpenBoardConfigPayload(pos, display.metric()));
        }
        // SUCCESS on the client and CONSUME on the server, so the click counts as handled on both
        // sides.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Sets the metric of the board at controller and tells every client tracking its chunk. A
     * position without a display board is ignored.
     */
    public static void configure(ServerPlayer player, BlockPos controller, MetricId metric) {
        if (player.level().getBlockEntity(controller) instanceof LeaderboardDisplayBlockEntity display) {
            // Stored first; setMetric marks the block entity changed so the new metric is saved
            // with the chunk.
            display.setMetric(metric);
            // The payload carries the controller position and the metric, so each tracking client,
            // the configuring player included when in range, can update its own copy.
            PacketDistributor.sendToPlayersTrackingChunk(player.serverLevel(), new ChunkPos(controller),
                    new BoardMetricUpdatePayload(controller, metric));
        }
    }
}
