package de.bridedor.tdleaderboard.world;

import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.setup.ModContent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The metric a display board shows, DEATHS until configured. It is saved by wire id. */
public final class LeaderboardDisplayBlockEntity extends BlockEntity {
    private static final String METRIC_TAG = "metric";

    private MetricId metric = MetricId.DEATHS;

    public LeaderboardDisplayBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.LEADERBOARD_DISPLAY_BLOCK_ENTITY.get(), pos, state);
    }

    public MetricId metric() {
        return metric;
    }

    void setMetric(MetricId metric) {
        this.metric = metric;
        setChanged();
    }

    /** The client's copy follows the server's BoardMetricUpdatePayload. */
    public void applySyncedMetric(MetricId metric) {
        this.metric = metric;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString(METRIC_TAG, metric.wireId());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        metric = MetricId.fromWireId(tag.getString(METRIC_TAG)).orElse(MetricId.DEATHS);
    }

    /** A client that loads the chunk later gets the metric with the block. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }
}
