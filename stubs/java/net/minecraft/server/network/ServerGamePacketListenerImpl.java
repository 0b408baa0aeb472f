// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl: a player's connection, which
// knows its latency.
package net.minecraft.server.network;

public final class ServerGamePacketListenerImpl {
    private final int latency;

    public ServerGamePacketListenerImpl(int latency) {
        this.latency = latency;
    }

    public int latency() {
        return latency;
    }
}
