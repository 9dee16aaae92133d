package unnamed;

import com.huawei.reader.common.player.cache.file.impl.Files;

/**
 * File helpers of the player cache (delete a cache file, delete the temporary ".t" files of a cache
 * directory). It is the cache's {@link Files} helper.
 */
public class CacheFileUtils extends Files {
}
