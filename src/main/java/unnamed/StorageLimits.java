/*
 * Holds storage, cache and memory size limits, cleanup flags and an optional JSON config, all with
 * inline defaults.
 */
package unnamed;

import org.json.JSONObject;

public class StorageLimits {
    public long maxStorageSize = ByteUnit.MB.toBytes() * 500;
    public long maxCacheSize = ByteUnit.MB.toBytes() * 500;
    /**
     * The memory and minimum file limits are doubles, while the storage and cache limits are
     * longs.
     */
    public double maxMemorySize = ByteUnit.MB.toBytes() * 10.0;
    public double minFileSize = ByteUnit.KB.toBytes() * 100.0;

    public long usedSize = 0;

    public boolean autoClean = false;

    public boolean cleanupDone = false;

    public boolean trimEnabled = false;

    public JSONObject extraConfig = null;
}
