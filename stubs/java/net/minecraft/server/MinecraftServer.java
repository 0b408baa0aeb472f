// Stand-in for Minecraft 1.21.1's MinecraftServer: one world folder, one level, its players and
// commands, and a main-thread task queue that each tick drains.
package net.minecraft.server;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

/**
 * Holds one world folder and its overworld, players, commands and profile cache, with no thread.
 */
public class MinecraftServer {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Path worldDirectory;
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final GameProfileCache profileCache;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;

    public MinecraftServer(Path worldDirectory) {
        this.worldDirectory = worldDirectory;
        this.profileCache = new GameProfileCache(worldDirectory.resolve("usercache.json"));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDirectory.resolve(resource.getId());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, 4, message -> LOGGER.info("[Server] {}", message.getString()));
    }

    /** Runs the task on the server thread at the next tick. */
    public void execute(Runnable task) {
        // Always queued, even from inside a running task, where the game runs calls from its own
        // thread at once.
        tasks.add(task);
    }

    public int getPendingTasksCount() {
        return tasks.size();
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }
}
