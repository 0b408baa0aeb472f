/*
 * Reads vanilla per-player statistic files from a directory on one background daemon thread and
 * returns the results as a future ImportBatch. scan copies the online ids first. discoverAndParse
 * then walks the regular files whose names are a UUID plus .json, skips the copied ids, and parses
 * the rest behind a byte cap. Files that are too large, unreadable or rejected by the parser only
 * raise the malformed count. A failure to list the directory, or too many files, fails the whole
 * future. close shuts the worker down.
 */
package de.bridedor.tdleaderboard.server;

import de.bridedor.tdleaderboard.domain.MetricValues;
import de.bridedor.tdleaderboard.stats.VanillaStatsJsonParser;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public final class OfflineStatsImporter implements AutoCloseable {
    private static final AtomicInteger WORKER_NUMBER = new AtomicInteger();
    /**
     * 8 MiB: 8 × 1024 × 1024 = 8,388,608 bytes allowed per statistics file.
     */
    static final long MAX_STATS_FILE_BYTES = 8L * 1024L * 1024L;
    static final int MAX_STATS_FILES = 100_000;

    private final VanillaStatsJsonParser parser;
    private final ExecutorService worker;

    private OfflineStatsImporter(VanillaStatsJsonParser parser, ExecutorService worker) {
        this.parser = Objects.requireNonNull(parser, "parser");
        this.worker = Objects.requireNonNull(worker, "worker");
    }

    public static OfflineStatsImporter singleWorker(VanillaStatsJsonParser parser) {
        ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
            // The shared counter gives threads from separate importer instances distinct names.
            // Daemon status lets the JVM exit without waiting for a scan to finish.
            Thread thread = new Thread(runnable, "tdleaderboard-stats-import-" + WORKER_NUMBER.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        return new OfflineStatsImporter(parser, worker);
    }

    public CompletableFuture<ImportBatch> scan(Path statsDirectory, Set<UUID> onlineIds) {
        Path directory = Objects.requireNonNull(statsDirectory, "statsDirectory");
        // The ids are copied on the calling thread, so later changes to the caller's set cannot
        // affect a scan that is already running.
        Set<UUID> excluded = Set.copyOf(onlineIds);
        return CompletableFuture.supplyAsync(() -> discoverAndParse(directory, excluded), worker);
    }

    private ImportBatch discoverAndParse(Path directory, Set<UUID> excluded) {
        // A missing stats directory yields an empty batch with zero malformed files, not an error.
        if (!Files.isDirectory(directory)) {
            return new ImportBatch(Map.of(), 0);
        }
        Map<UUID, MetricValues> parsed = new HashMap<>();
        int malformed = 0;
        try (Stream<Path> files = Files.list(directory)) {
            Iterator<Path> candidates = files
                    .filter(path -> Files.isRegularFile(path, LinkOption.NOFOLLOW_LINKS))
                    .filter(OfflineStatsImporter::isUuidJson)
                    .iterator();
            int discovered = 0;
            while (candidates.hasNext()) {
                Path file = candidates.next();
                // Every matching file counts toward the limit, including skipped online ids. The
                // 100,001st file throws here, outside the per-file try, so the outer catch fails
                // the whole scan.
                if (++discovered > MAX_STATS_FILES) {
                    throw new IOException("Too many vanilla statistic files");
                }
                UUID id = uuidFrom(file);
                if (excluded.contains(id)) {
                    continue;
                }
                try {
                    // Oversized files are rejected before they are opened. The bounded stream
                    // below still catches a file that grows between this check and the read.
                    if (Files.size(file) > MAX_STATS_FILE_BYTES) {
                        malformed++;
                        continue;
                    }
                    try (InputStream input =
                            new BoundedInputStream(Files.newInputStream(file), MAX_STATS_FILE_BYTES)) {
                        // Only a successful parse stores an entry; a thrown exception leaves this
                        // id out of the map.
                        parsed.put(id, parser.parse(input));
                    }
                } catch (IOException | IllegalArgumentException exception) {
                    // Unreadable or invalid files count as malformed instead of failing the whole scan.
                    malformed++;
                }
            }
        } catch (IOException exception) {
            // Throwing CompletionException from the supplier completes the returned future
            // exceptionally, with the IOException as its cause.
            throw new CompletionException(exception);
        }
        return new ImportBatch(parsed, malformed);
    }

    private static boolean isUuidJson(Path file) {
        String name = file.getFileName().toString();
        if (!name.endsWith(".json")) {
            return false;
        }
        try {
            // Strips the five-character .json suffix; UUID.fromString then decides whether the
            // remainder is a UUID.
            UUID.fromString(name.substring(0, name.length() - 5));
            return true;
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    private static UUID uuidFrom(Path file) {
        String name = file.getFileName().toString();
        // Relies on isUuidJson having already accepted this name, so the parse does not fail here.
        return UUID.fromString(name.substring(0, name.length() - 5));
    }

    /**
     * Input stream that yields at most the given number of bytes and throws once the source offers
     * more. An oversized file therefore becomes an IOException, counted as malformed, instead of
     * being parsed truncated.
     */
    private static final class BoundedInputStream extends FilterInputStream {
        private long remaining;

        private BoundedInputStream(InputStream input, long maximumBytes) {
            super(input);
            this.remaining = maximumBytes;
        }

        @Override
        public int read() throws IOException {
            // Once the allowance is used up, one extra byte is probed. End of stream means the
            // file fit exactly; any byte means it was too large.
            if (remaining == 0L) {
                if (super.read() >= 0) {
                    throw new IOException("Vanilla statistic file exceeds size limit");
                }
                return -1;
            }
            int value = super.read();
            if (value >= 0) {
                remaining--;
            }
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (remaining == 0L) {
                // Falls back to the single-byte read so its probe either throws or reports end of
                // stream.
                return read();
            }
            // Never asks the source for more than the remaining allowance. With 100 bytes left, a
            // 4096-byte request reads at most 100.
            int boundedLength = (int) Math.min(length, remaining);
            int count = super.read(buffer, offset, boundedLength);
            if (count > 0) {
                remaining -= count;
            }
            return count;
        }
    }

    @Override
    public void close() {
        // Scans that are queued but not yet started are dropped, and the running thread is sent an
        // interrupt.
        worker.shutdownNow();
    }
}
