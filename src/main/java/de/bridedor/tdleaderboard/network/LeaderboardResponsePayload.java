/*
 * Server-to-client packet holding a request id and one LeaderboardPage. Encoding writes the page
 * header fields, then the row count, then each row's rank, id, name, online flag, three counters
 * and ping. Decoding reads the same order and rebuilds each row and the page through their
 * constructors, so their validation also runs on the receiving side.
 */
package de.bridedor.tdleaderboard.network;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.LeaderboardPage;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricValues;

import java.util.ArrayList;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record LeaderboardResponsePayload(long requestId, LeaderboardPage page) implements CustomPacketPayload {
    /**
     * Matches the 50-row cap in LeaderboardPage and is checked during decoding before the row list
     * is allocated.
     */
    public static final int MAX_ROWS = 50;
    public static final Type<LeaderboardResponsePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tdleaderboard", "snapshot_response"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LeaderboardResponsePayload> STREAM_CODEC =
            StreamCodec.of(LeaderboardResponsePayload::encode, LeaderboardResponsePayload::decode);

    public LeaderboardResponsePayload {
        Objects.requireNonNull(page, "page");
        if (requestId < 0) {
            throw new IllegalArgumentException("Request ID must be non-negative");
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void encode(RegistryFriendlyByteBuf buffer, LeaderboardResponsePayload payload) {
        var page = payload.page;
        buffer.writeLong(payload.requestId);
        buffer.writeLong(page.revision());
        buffer.writeEnum(page.importState());
        buffer.writeVarInt(page.page());
        buffer.writeVarInt(page.pageCount());
        buffer.writeVarInt(page.totalEntries());
        buffer.writeVarInt(page.omittedEntries());
        buffer.writeVarInt(page.onlineCount());
        buffer.writeVarInt(page.knownCount());
        buffer.writeVarInt(page.rows().size());
        for (var row : page.rows()) {
            buffer.writeVarInt(row.rank());
            buffer.writeUUID(row.playerId());
            // A name longer than 64 characters makes the write fail, and decoding caps reads at
            // the same limit.
            buffer.writeUtf(row.name(), 64);
            buffer.writeBoolean(row.online());
            // VarLong suits these non-negative counters; for example, 1500 centimetres takes two
            // bytes.
            buffer.writeVarLong(row.values().deaths());
            buffer.writeVarLong(row.values().footCentimetres());
            buffer.writeVarLong(row.values().totalCentimetres());
            // An offline row's ping of -1 is written as 0, because a negative VarInt takes five
            // bytes; decoding restores -1 from the online flag.
            buffer.writeVarInt(row.online() ? row.ping() : 0);
        }
    }

    private static LeaderboardResponsePayload decode(RegistryFriendlyByteBuf buffer) {
        var requestId = buffer.readLong();
        var revision = buffer.readLong();
        var importState = buffer.readEnum(ImportState.class);
        var page = buffer.readVarInt();
        var pageCount = buffer.readVarInt();
        var totalEntries = buffer.readVarInt();
        var omittedEntries = buffer.readVarInt();
        var onlineCount = buffer.readVarInt();
        var knownCount = buffer.readVarInt();
        var rowCount = buffer.readVarInt();
        // Checked before allocating so a bad count cannot size the list; for example, 51 throws
        // here before any row is read.
        if (rowCount < 0 || rowCount > MAX_ROWS) {
            throw new IllegalArgumentException("Invalid response row count");
        }
        var rows = new ArrayList<LeaderboardRow>(rowCount);
        for (var index = 0; index < rowCount; index++) {
            var rank = buffer.readVarInt();
            var playerId = buffer.readUUID();
            var name = buffer.readUtf(64);
            var online = buffer.readBoolean();
            // Java evaluates arguments left to right, which matches the deaths, foot, total write
            // order.
            var values = new MetricValues(buffer.readVarLong(), buffer.readVarLong(), buffer.readVarLong());
            // Offline rows are sent with a placeholder ping of 0
            var ping = buffer.readVarInt();
            rows.add(new LeaderboardRow(rank, playerId, name, online, values, online ? ping : -1));
        }
        // The page constructor re-checks bounds such as the page index being below pageCount and
        // the online count not exceeding the known count, throwing on inconsistent data.
        return new LeaderboardResponsePayload(requestId, new LeaderboardPage(
                revision, importState, page, pageCount, totalEntries, omittedEntries, onlineCount, knownCount, rows));
    }
}
