package unnamed;

import com.torbedor.iReader.app.PATH;

/**
 * Where ReadRecordCache keeps the read records that are still to be uploaded (one JSON record a
 * line).
 */
public class ReadRecordConfig {
    public static final String CACHE_PATH = PATH.getCacheDirInternal() + "read_record_cache";
}
