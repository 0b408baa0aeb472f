/*
 * Keeps one leaderboard state per running server and answers leaderboard requests from it. start
 * builds the state and registers it in a shared map, closing any earlier state for the same
 * server, then launches an offline stats scan. The scan's result is applied on the server thread,
 * and only if this state is still the registered one. Each request passes a per-player guard and
 * refreshes online snapshots at most once per tick value. It then sorts the index view, caching
 * the sort per offline flag, metric and direction until the index revision changes, and pages the
 * result. Login and logout each refresh one player; logout also marks the player offline and drops
 * their guard entries.
 */
package de.bridedor.tdleaderboard.server;

import com.mojang.logging.LogUtils;

import de.bridedor.tdleaderboard.domain.LeaderboardPage;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.PlayerIndexView;
import de.bridedor.tdleaderboard.domain.PlayerSnapshot;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.network.LeaderboardRequestPayload;
import de.bridedor.tdleaderboard.network.LeaderboardResponsePayload;
import de.bridedor.tdleaderboard.stats.VanillaStatsJsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.LongSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

public final class TDLeaderBoardServerState implements AutoCloseable {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Keyed by identity, so only the exact same server object matches; every read and write
	 * happens inside synchronized (STATES).
	 */
	private static final Map<MinecraftServer, TDLeaderBoardServerState> STATES = new IdentityHashMap<>();
	private final MinecraftServer server;
	private final PlayerIndex index;
	private final SnapshotRequestGuard requestGuard;
	private final BoardConfigRequestGuard boardConfigGuard;
	private final Supplier<List<PlayerSnapshot>> onlineSnapshots;
	private final OfflineStatsImporter importer;
	private final Function<UUID, Optional<String>> profileResolver;
	private final LongSupplier refreshCycle;
	/**
	 * Holds sorted rankings that are reused by requests differing only in paging; they are valid
	 * only for the index revision held in rankingCacheRevision.
	 */
	private final Map<RankingCacheKey, List<PlayerSnapshot>> rankingCache = new HashMap<>();
	/**
	 * Starts at Long.MIN_VALUE, which an int tick count or the testing cycle of 0 can never equal,
	 * so the first request always refreshes.
	 */
	private long lastRefreshCycle = Long.MIN_VALUE;
	private long rankingCacheRevision = Long.MIN_VALUE;

	private TDLeaderBoardServerState(
			final MinecraftServer server,
			final PlayerIndex index,
			final SnapshotRequestGuard requestGuard,
			final BoardConfigRequestGuard boardConfigGuard,
			final Supplier<List<PlayerSnapshot>> onlineSnapshots,
			final OfflineStatsImporter importer,
			final Function<UUID, Optional<String>> profileResolver,
			final LongSupplier refreshCycle) {
		// server, importer and profileResolver are left unchecked because forTesting passes null
		// for them; close tolerates a null importer, but beginImport and finishImport need all
		// three.
		this.server = server;
		this.index = Objects.requireNonNull(index, "index");
		this.requestGuard = Objects.requireNonNull(requestGuard, "requestGuard");
		this.boardConfigGuard = Objects.requireNonNull(boardConfigGuard, "boardConfigGuard");
		this.onlineSnapshots = Objects.requireNonNull(onlineSnapshots, "onlineSnapshots");
		this.importer = importer;
		this.profileResolver = profileResolver;
		this.refreshCycle = Objects.requireNonNull(refreshCycle, "refreshCycle");
	}

	/**
	 * Builds a state with no server, importer or resolver and a cycle fixed at 0, so online
	 * snapshots are pulled only on the first request; start and the import path must not be used
	 * with it.
	 */
	static TDLeaderBoardServerState forTesting(
			final PlayerIndex index,
			final SnapshotRequestGuard requestGuard,
			final Supplier<List<PlayerSnapshot>> onlineSnapshots) {
		return new TDLeaderBoardServerState(
				null,
				index,
				requestGuard,
				new BoardConfigRequestGuard(System::nanoTime),
				onlineSnapshots,
				null,
				null,
				() -> 0L);
	}

	public static void start(final MinecraftServer server) {
		Objects.requireNonNull(server, "server");
		// Reads every online player; a read that throws is logged and skipped, so one bad player
		// does not hide the rest.
		Supplier<List<PlayerSnapshot>> onlineSource = () -> {
			List<PlayerSnapshot> snapshots = new ArrayList<>();
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				try {
					snapshots.add(MinecraftOnlinePlayerSnapshotReader.read(player));
				} catch (RuntimeException exception) {
					LOGGER.warn("Skipping invalid live statistics for player {}", player.getUUID(), exception);
				}
			}
			return List.copyOf(snapshots);
		};
		TDLeaderBoardServerState state = new TDLeaderBoardServerState(
				server,
				new PlayerIndex(Thread.currentThread()),
				new SnapshotRequestGuard(System::nanoTime),
				new BoardConfigRequestGuard(System::nanoTime),
				onlineSource,
				OfflineStatsImporter.singleWorker(new VanillaStatsJsonParser()),
				new MinecraftProfileResolver(server),
				server::getTickCount);
		// Replacing and closing under the lock leaves exactly one live state per server; the old
		// state's pending finishImport later finds it is no longer registered and returns.
		synchronized (STATES) {
			TDLeaderBoardServerState previous = STATES.put(server, state);
			if (previous != null) {
				previous.close();
			}
		}
		// Runs after registration because finishImport discards results for any state that get
		// does not return.
		state.beginImport();
	}

	public static Optional<TDLeaderBoardServerState> get(final MinecraftServer server) {
		synchronized (STATES) {
			return Optional.ofNullable(STATES.get(server));
		}
	}

	public static void stop(final MinecraftServer server) {
		final TDLeaderBoardServerState removed;
		synchronized (STATES) {
			removed = STATES.remove(server);
		}
		if (removed != null) {
			removed.close();
		}
	}

	/**
	 * A rejected requester gets an empty result, meaning no response is sent at all.
	 */
	public Optional<LeaderboardResponsePayload> handle(final UUID requester, final LeaderboardRequestPayload payload) {
		if (!this.requestGuard.allow(requester)) {
			return Optional.empty();
		}
		this.refreshOnlinePlayersOncePerCycle();
		LeaderboardQuery query = payload.query();
		PlayerIndexView view = this.index.view();
		// When the view's revision differs from the one the cache was built for (for example, an
		// import bumps it from 5 to 6), every cached ranking is dropped and the new revision is
		// adopted.
		if (this.rankingCacheRevision != view.revision()) {
			this.rankingCache.clear();
			this.rankingCacheRevision = view.revision();
		}
		RankingCacheKey cacheKey = RankingCacheKey.from(query);
		// A second request with the same flag, metric and direction but another page reuses this
		// sorted list, and only paging is recomputed.
		List<PlayerSnapshot> ranking = this.rankingCache.computeIfAbsent(
				cacheKey,
				ignored -> LeaderboardService.sort(
						view,
						query.includeOffline(),
						query.sortMetric(),
						query.direction()));
		LeaderboardPage page = LeaderboardService.page(view, query, ranking);
		return Optional.of(new LeaderboardResponsePayload(payload.requestId(), page));
	}

	public boolean allowBoardConfiguration(final UUID requester) {
		return this.boardConfigGuard.allow(requester);
	}

	public void onLogin(final ServerPlayer player) {
		this.refreshOne(player);
	}

	public void onLogout(final ServerPlayer player) {
		// Refreshing before markOffline stores the player's final live statistics rather than the
		// last periodic snapshot.
		this.refreshOne(player);
		this.index.markOffline(player.getUUID());
		this.requestGuard.removePlayer(player.getUUID());
		this.boardConfigGuard.removePlayer(player.getUUID());
	}

	private void beginImport() {
		Path statsDirectory = this.server.getWorldPath(LevelResource.PLAYER_STATS_DIR);
		Set<UUID> onlineIds = this.server.getPlayerList().getPlayers().stream()
				.map(Entity::getUUID)
				.collect(Collectors.toUnmodifiableSet());
		// whenComplete may run on the importer's thread, so the result is handed to
		// server.execute, which applies it to the index on the server thread.
		this.importer.scan(statsDirectory, onlineIds)
				.whenComplete((batch, failure) -> this.server.execute(() -> this.finishImport(batch, failure)));
	}

	private void finishImport(final ImportBatch batch, final Throwable failure) {
		// Ignores results for a state that was stopped or replaced while the scan ran.
		if (get(this.server).orElse(null) != this) {
			return;
		}
		if (failure != null) {
			this.index.markImportUnavailable();
			LOGGER.error("TDLeaderBoard offline statistics import is unavailable for this session", failure);
			return;
		}
		this.index.publishImport(batch.values(), this.profileResolver);
		LOGGER.info(
				"TDLeaderBoard imported {} offline statistic files; {} malformed; {} unresolved profiles",
				batch.values().size(),
				batch.malformedCount(),
				this.index.view().unresolvedCount());
	}

	/**
	 * With the tick count as the cycle, three requests in tick 100 trigger one refresh; the first
	 * request in tick 101 triggers the next.
	 */
	private void refreshOnlinePlayersOncePerCycle() {
		long cycle = this.refreshCycle.getAsLong();
		if (cycle == this.lastRefreshCycle) {
			return;
		}
		this.lastRefreshCycle = cycle;
		for (PlayerSnapshot snapshot : this.onlineSnapshots.get()) {
			this.index.refreshOnline(snapshot);
		}
	}

	private void refreshOne(final ServerPlayer player) {
		try {
			this.index.refreshOnline(MinecraftOnlinePlayerSnapshotReader.read(player));
		} catch (RuntimeException exception) {
			LOGGER.warn("Skipping invalid live statistics for player {}", player.getUUID(), exception);
		}
	}

	/**
	 * Clears the guards and cache and shuts the importer, but leaves the registry alone; stop and
	 * start handle unregistering.
	 */
	@Override
	public void close() {
		this.requestGuard.clear();
		this.boardConfigGuard.clear();
		this.rankingCache.clear();
		if (this.importer != null) {
			this.importer.close();
		}
	}

	int cachedRankingCountForTesting() {
		return this.rankingCache.size();
	}

	/**
	 * Omits paging fields so that every page of the same ordering shares one cache entry.
	 */
	private record RankingCacheKey(boolean includeOffline, MetricId sortMetric, SortDirection direction) {
		private static RankingCacheKey from(final LeaderboardQuery query) {
			return new RankingCacheKey(query.includeOffline(), query.sortMetric(), query.direction());
		}
	}
}
