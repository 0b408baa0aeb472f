/*
 * Checks the network payload stream codecs: each payload survives an encode and decode with no
 * bytes left over, and the request and response decoders reject values out of range. The rejection
 * tests write the wire layout by hand, so out-of-range values reach the decoders directly and only
 * decoding can refuse them.
 */
package de.bridedor.tdleaderboard.network;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.bridedor.tdleaderboard.domain.ImportState;
import de.bridedor.tdleaderboard.domain.LeaderboardPage;
import de.bridedor.tdleaderboard.domain.LeaderboardQuery;
import de.bridedor.tdleaderboard.domain.LeaderboardRow;
import de.bridedor.tdleaderboard.domain.MetricId;
import de.bridedor.tdleaderboard.domain.MetricValues;
import de.bridedor.tdleaderboard.domain.SortDirection;
import de.bridedor.tdleaderboard.domain.ViewMode;

import io.netty.buffer.Unpooled;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    /**
     * A negative x checks that block positions keep their sign through the codec.
     */
    private static final BlockPos POS = new BlockPos(-5, 70, 12);

    @Test
    void everyPayloadRoundTrips() {
        // Two of three metrics visible, ascending sort on Total, page 3 of size 50.
        var query = new LeaderboardQuery(ViewMode.SCREEN, true, Set.of(MetricId.DEATHS, MetricId.TOTAL),
                MetricId.TOTAL, SortDirection.ASCENDING, 3, 50);
        var request = new LeaderboardRequestPayload(9, query);
        assertEquals(request, roundTrip(LeaderboardRequestPayload.STREAM_CODEC, request));

        // A 64-character name sits at the accepted limit and a non-ASCII one exercises UTF-8; the
        // second row also carries -1 in its last field.
        var rows = List.of(
                new LeaderboardRow(1, UUID.randomUUID(), "x".repeat(64), true, new MetricValues(3, 400, 900), 42),
                new LeaderboardRow(2, UUID.randomUUID(), "Ölaf", false, new MetricValues(0, 0, 7), -1));
        var response = new LeaderboardResponsePayload(9,
                new LeaderboardPage(12, ImportState.UNAVAILABLE, 1, 4, 7, 0, 1, 8, rows));
        assertEquals(response, roundTrip(LeaderboardResponsePayload.STREAM_CODEC, response));

        var set = new SetBoardMetricPayload(POS, MetricId.FOOT);
        assertEquals(set, roundTrip(SetBoardMetricPayload.STREAM_CODEC, set));
        var update = new BoardMetricUpdatePayload(POS, MetricId.TOTAL);
        assertEquals(update, roundTrip(BoardMetricUpdatePayload.STREAM_CODEC, update));
        var open = new OpenBoardConfigPayload(POS, MetricId.FOOT);
        assertEquals(open, roundTrip(OpenBoardConfigPayload.STREAM_CODEC, open));
        // The payload has no fields, so the round trip also shows it writes no bytes.
        assertEquals(new OpenLeaderboardPayload(),
                roundTrip(OpenLeaderboardPayload.STREAM_CODEC, new OpenLeaderboardPayload()));
    }

    @Test
    void requestDecodingRefusesCompactPagesAndOversizedPages() {
        // A screen page of 50 decodes; tab and board requests are refused at sizes 10 and 6, and a
        // screen page of 51 is too large.
        assertDoesNotThrow(() -> decodeRequest(ViewMode.SCREEN, 1, 50));
        assertThrows(IllegalArgumentException.class, () -> decodeRequest(ViewMode.TAB, 1, 10));
        assertThrows(IllegalArgumentException.class, () -> decodeRequest(ViewMode.BOARD, 1, 6));
        assertThrows(IllegalArgumentException.class, () -> decodeRequest(ViewMode.SCREEN, 0, 51));
    }

    @Test
    void responseDecodingRefusesTooManyRowsLongNamesAndTotalBelowFoot() {
        // Fifty rows, a 64-character name and total equal to foot are accepted; one more row, one
        // more character, or total below foot is refused.
        assertDoesNotThrow(() -> decodeResponse(50, "n".repeat(64), 500, 500));
        assertThrows(IllegalArgumentException.class, () -> decodeResponse(51, "name", 0, 0));
        assertThrows(IllegalArgumentException.class, () -> decodeResponse(1, "n".repeat(65), 0, 0));
        assertThrows(IllegalArgumentException.class, () -> decodeResponse(1, "name", 500, 300));
    }

    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        T decoded = codec.decode(buffer);
        // Leftover bytes would mean the encoder and decoder disagree on layout.
        assertFalse(buffer.unwrap().isReadable(), "bytes left unread");
        return decoded;
    }

    /** The request wire layout written by hand, so the decoder alone judges the values. */
    private static LeaderboardRequestPayload decodeRequest(ViewMode mode, int page, int pageSize) {
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Request id, then the query fields in LeaderboardQuery constructor order.
        buffer.writeLong(1);
        buffer.writeEnum(mode);
        buffer.writeBoolean(false);
        buffer.writeEnumSet(EnumSet.of(MetricId.DEATHS), MetricId.class);
        buffer.writeEnum(MetricId.DEATHS);
        buffer.writeEnum(SortDirection.DESCENDING);
        buffer.writeVarInt(page);
        buffer.writeVarInt(pageSize);
        return LeaderboardRequestPayload.STREAM_CODEC.decode(buffer);
    }

    /** At most 50 rows follow the count, so a larger count must be refused before rows are read. */
    private static LeaderboardResponsePayload decodeResponse(int rowCount, String name, long foot, long total) {
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // Request id, the page's leading long and its import state.
        buffer.writeLong(1);
        buffer.writeLong(1);
        buffer.writeEnum(ImportState.COMPLETE);
        // The first six varints fill the page's int fields and the last is the list length read
        // before the rows.
        for (int value : new int[] {0, 1, rowCount, 0, 0, rowCount, rowCount}) {
            buffer.writeVarInt(value);
        }
        // Only up to 50 rows are written, so a count of 51 leaves the buffer one row short.
        for (int index = 0; index < Math.min(rowCount, 50); index++) {
            buffer.writeVarInt(index + 1);
            buffer.writeUUID(new UUID(0, index));
            // Writing with a limit of 100 lets a 65-character name reach the decoder, which must
            // apply the tighter bound itself.
            buffer.writeUtf(name, 100);
            buffer.writeBoolean(false);
            buffer.writeVarLong(0);
            // Foot and total come last among the three varlong metric values, followed by the
            // row's final int.
            buffer.writeVarLong(foot);
            buffer.writeVarLong(total);
            buffer.writeVarInt(0);
        }
        return LeaderboardResponsePayload.STREAM_CODEC.decode(buffer);
    }
}
