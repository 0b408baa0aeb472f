/*
 * Checks OfflineStatsImporter.scan on a temporary stats folder: only files named by a UUID with a
 * .json suffix are read, players listed as online are skipped, and unparsable or oversized files
 * add to the malformed count instead of the values.
 */
package de.bridedor.tdleaderboard.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdleaderboard.domain.MetricValues;
import de.bridedor.tdleaderboard.stats.VanillaStatsJsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfflineStatsImporterTest {
    private static final String DEATHS_2 = "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":2}}}";

    @Test
    void scanParsesUuidFilesCountsMalformedAndSkipsOnlineAndOtherNames(@TempDir Path stats) throws IOException {
        UUID good = new UUID(0, 1);
        UUID online = new UUID(0, 4);
        Files.writeString(stats.resolve(good + ".json"), DEATHS_2);
        Files.writeString(stats.resolve(online + ".json"), DEATHS_2);
        // Eight mebibytes of padding follow valid JSON, so this file is counted malformed on size
        // alone.
        Files.writeString(stats.resolve(new UUID(0, 2) + ".json"), DEATHS_2 + " ".repeat(8 * 1024 * 1024));
        Files.writeString(stats.resolve(new UUID(0, 3) + ".json"), "not json {");
        // Files not named by a UUID, or with another suffix, are ignored although unparsable, so
        // the malformed count stays at 2.
        Files.writeString(stats.resolve("notes.json"), "not json {");
        Files.writeString(stats.resolve(new UUID(0, 5) + ".txt"), "not json {");
        // try-with-resources closes the importer's worker when the test ends.
        try (var importer = OfflineStatsImporter.singleWorker(new VanillaStatsJsonParser())) {
            var batch = importer.scan(stats, Set.of(online)).join();
            assertEquals(Map.of(good, new MetricValues(2, 0, 0)), batch.values());
            assertEquals(2, batch.malformedCount());

            // A missing folder gives an empty batch with no malformed files rather than an error.
            var missing = importer.scan(stats.resolve("absent"), Set.of()).join();
            assertEquals(new ImportBatch(Map.of(), 0), missing);
        }
    }
}
