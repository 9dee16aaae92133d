/*
 * Reconciles an audio cache file on disk with its stored player record. checkCache removes ".t"
 * files from the cache root, looks up the record by cache file name, and discards the file and the
 * record when they disagree or when allowCache is set. It leaves cacheExists, cacheFile and
 * playerInfo for the getters, so it must run before they are read; until then they hold false or
 * null.
 */
package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;

import java.io.File;

public class AudioCacheFileHandler {
    public CacheInfo playerInfo;
    public final BookFileCache cacheConfig;
    public final boolean allowCache;
    public boolean cacheExists;
    public File cacheFile;
    public String cacheFileName;
    public final String fileName;

    public AudioCacheFileHandler(boolean allowCache, String fileName, BookFileCache cacheConfig) {
        this.allowCache = allowCache;
        this.fileName = fileName;
        this.cacheConfig = cacheConfig;
    }

    public boolean isCacheExists() {
        return cacheExists;
    }
    public File getCacheFile() {
        return cacheFile;
    }
    public AudioCacheFileHandler checkCache() {
        // 删除以前下载的临时缓存文件
        FileUtils9.deleteFileByType(cacheConfig.getCacheRoot(), ".t");

        cacheFileName = cacheConfig.getCacheFileName(fileName);
        //查询下载的数据库
        playerInfo = PlayerDbHelper.getPlayerInfoDao().query(cacheFileName);
        //判断是否有详细信息（是否已经缓存过），是否有文件缓存（缓存文件是否存在）
        cacheFile = cacheConfig.generateCacheFile(fileName);
        cacheExists = cacheFile.exists();
        // A record without a file behind it is stale, so it is removed from the database and
        // forgotten.
        if(!cacheExists && playerInfo != null) {
            PlayerDbHelper.getPlayerInfoDao().delete(playerInfo.getFileName());
            playerInfo = null;
        }
        //如果数据库有详细的下载（缓存）信息，并且当前缓存文件的大小等于下载的数据长度，并且 allowCache 为 false，那么不需要删除以前的缓存文件
        boolean needDelete = playerInfo == null || cacheFile.length() != playerInfo.getCurrentLength() || allowCache;
        if(cacheExists && needDelete) {
            //1.allowCache 为 true；2.Null；3.当前数据长度不等于缓存文件的长度；
            AppLog.w("ReaderCommon_Audio_Player_CacheFileHandler", "delete file");
            //删除下载信息（如果存在）
            PlayerDbHelper.getPlayerInfoDao().delete(cacheFile.getName());
            //删除原始文件
            FileUtils9.delete(cacheFile);
            playerInfo = null;
            cacheExists = false;
            //重新生成下载或者播放文件
            cacheFile = cacheConfig.generateCacheFile(fileName);
        }
        return this;
    }

    public String getCacheFileName() {
        // Returns an empty string rather than null when checkCache has not run yet.
        return cacheFileName == null ? "" : cacheFileName;
    }

    public CacheInfo getPlayerInfo() {
        return playerInfo;
    }
}
