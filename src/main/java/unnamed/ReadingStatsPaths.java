package unnamed;

import com.torbedor.iReader.app.PATH;

/**
 * Where the reading statistics (the "res" answer with bookTypeStat and timeline) are kept for
 * {@link ReadingStats#init()}; under the app's internal cache, as ReadingPendantPaths keeps its files
 * under a PATH folder. Resolved on first use, when the app context exists.
 */
public final class ReadingStatsPaths {
    public static final String STATS_FILE_PATH = PATH.getCacheDirInternal() + "reading_stats";

    private ReadingStatsPaths() {
    }
}
