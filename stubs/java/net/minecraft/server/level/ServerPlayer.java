// Stand-in for Minecraft 1.21.1's ServerPlayer: a connected player on the server, with the
// statistics read from the world's stats/<uuid>.json when it joins, as the game does.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

public class ServerPlayer extends Player {
    private static final Logger LOGGER = LogUtils.getLogger();
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final ServerStatsCounter stats;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int latency) {
        super(server.overworld(), profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(latency);
        this.stats = new ServerStatsCounter(
                server.getWorldPath(LevelResource.PLAYER_STATS_DIR).resolve(profile.getId() + ".json"));
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 0, this::sendSystemMessage);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** Reaches this client's screen when it is this client's player; other clients are not run. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null && minecraft.player.getUUID().equals(getUUID())) {
            minecraft.player.displayClientMessage(message, actionBar);
        } else {
            LOGGER.info("[to {}] {}", getGameProfile().getName(), message.getString());
        }
    }
}
