// Stand-in for NeoForge 21.1's PacketDistributor over the integrated server: every payload is
// encoded to bytes with its codec and decoded again, then handed to the other side's handler with
// a context whose work queues on that side's main thread. Only this client's player has a client
// to receive; what is sent to other players is encoded and dropped.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer sender = minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
        deliver(PayloadRegistrar.TO_SERVER, payload, sender, sender.server::execute);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean hasClient = minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID());
        deliver(PayloadRegistrar.TO_CLIENT, payload, hasClient ? minecraft.player : null, minecraft::execute);
    }

    /** Every player in the level tracks every loaded chunk here. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        level.players().forEach(player -> sendToPlayer(player, payload));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Route<?>> routes,
            CustomPacketPayload payload, Player receiver, Executor mainThread) {
        PayloadRegistrar.Route<T> route = (PayloadRegistrar.Route<T>) routes.get(payload.type().id());
        if (route == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        route.codec().encode(buffer, (T) payload);
        T received = route.codec().decode(buffer);
        if (buffer.unwrap().isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left unread bytes");
        }
        if (receiver == null) {
            return;
        }
        route.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, mainThread);
            }
        });
    }
}
