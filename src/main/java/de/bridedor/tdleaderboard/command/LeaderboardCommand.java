/*
 * Registers a server command that sends the running player a packet telling their client to open
 * the leaderboard. Any source without a player entity gets a translated error instead.
 */
package de.bridedor.tdleaderboard.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import de.bridedor.tdleaderboard.network.OpenLeaderboardPayload;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class LeaderboardCommand {
    /**
     * Permission level passed to hasPermission in requires. At level 0 every command source passes
     * the check.
     */
    public static final int REQUIRED_PERMISSION = 0;

    private static final SimpleCommandExceptionType PLAYER_ONLY =
            new SimpleCommandExceptionType(Component.translatable("command.tdleaderboard.player_only"));

    private LeaderboardCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tdleaderboard")
                .requires(source -> source.hasPermission(REQUIRED_PERMISSION))
                .executes(context -> open(context.getSource())));
    }

    private static int open(CommandSourceStack source) throws CommandSyntaxException {
        // The console and command blocks have no ServerPlayer entity, so they fail here.
        if (!(source.getEntity() instanceof ServerPlayer player)) {
            throw PLAYER_ONLY.create();
        }
        PacketDistributor.sendToPlayer(player, new OpenLeaderboardPayload());
        // Returning 1 reports one successful execution to Brigadier.
        return 1;
    }
}
