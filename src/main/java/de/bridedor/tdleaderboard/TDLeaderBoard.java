/*
 * Wires the mod into the loader at construction time. It registers content and network payload
 * handlers on the mod bus and a client config file, and it installs client-side payload callbacks
 * only on the physical client. It also subscribes to game-bus events. Server start and stop create
 * and tear down the per-server state, and login and logout events reach that state only when it
 * exists for the player's server. Command registration hands the dispatcher to the leaderboard
 * command.
 */
package de.bridedor.tdleaderboard;

import de.bridedor.tdleaderboard.client.LeaderboardClient;
import de.bridedor.tdleaderboard.client.TDLeaderBoardClientConfig;
import de.bridedor.tdleaderboard.command.LeaderboardCommand;
import de.bridedor.tdleaderboard.network.LeaderboardNetwork;
import de.bridedor.tdleaderboard.server.TDLeaderBoardServerState;
import de.bridedor.tdleaderboard.setup.ModContent;

import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

@Mod(TDLeaderBoard.MOD_ID)
public final class TDLeaderBoard {
    public static final String MOD_ID = "tdleaderboard";

    /**
     * The loader calls this with the mod's event bus and container. A null from either fails
     * immediately, before anything is registered.
     */
    public TDLeaderBoard(IEventBus modBus, ModContainer container) {
        Objects.requireNonNull(modBus, "modBus");
        Objects.requireNonNull(container, "container");
        ModContent.register(modBus);
        container.registerConfig(
                ModConfig.Type.CLIENT,
                TDLeaderBoardClientConfig.SPEC,
                "tdleaderboard-client.toml");
        // Client-only classes are initialized only on the physical client, so a dedicated server
        // never loads the client callbacks.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            LeaderboardClient.initialize();
        }
        // Payload registration is a mod-bus event, unlike the gameplay listeners below, which go
        // on the global game bus.
        modBus.addListener(LeaderboardNetwork::register);
        NeoForge.EVENT_BUS.addListener(this::onServerStarted);
        NeoForge.EVENT_BUS.addListener(this::onServerStopping);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogout);
    }

    private void onServerStarted(ServerStartedEvent event) {
        TDLeaderBoardServerState.start(event.getServer());
    }

    private void onServerStopping(ServerStoppingEvent event) {
        TDLeaderBoardServerState.stop(event.getServer());
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        LeaderboardCommand.register(event.getDispatcher());
    }

    private void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match skips entities that are not server players. The Optional makes login
        // events that arrive before start or after stop do nothing.
        if (event.getEntity() instanceof ServerPlayer player) {
            TDLeaderBoardServerState.get(player.server).ifPresent(state -> state.onLogin(player));
        }
    }

    private void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TDLeaderBoardServerState.get(player.server).ifPresent(state -> state.onLogout(player));
        }
    }
}
