/*
 * Manages audio caching through a singleton that holds at most one main PlayerCache task and one
 * trial AudioCacheTask2. doCacheLogic stops both tasks, builds a new PlayerCache on the configured
 * cache directory and starts it; doCacheTask can then add a trial task, but only for the same
 * chapter as the main task and only when that task's unique id ends with "T". fileLength and
 * isDownloading consult the trial task first and fall back to the main one. passType, rightId and
 * playerItem are plain values set and read through the PlayerCacheLogic interface and are not used
 * by the caching code here.
 */
package unnamed;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 播放缓存管理类
 */
public final class PlayerCacheManager3 implements PlayerCacheLogic {
    /**
     * release and stopCache stop this task but keep the reference, so later queries still see it.
     */
    public PlayerCache currentCacheTask;

    public AudioCacheTask2 trialCacheTask;

    public PlayerItem playerItem;

    public String rightId;

    public int passType;

    public PlayerCacheManager3() {
    }

    /**
     * Both old tasks are stopped before the new one is built, so only the new task keeps running;
     * if building throws, the field still holds the stopped old task.
     */
    private PlayerCache replaceCacheTask(BookInfo bookInfo, PlayerListener cacheListener) throws IOException, PlayerException {
        if (currentCacheTask != null) {
            currentCacheTask.stop();
        }
        if (trialCacheTask != null) {
            trialCacheTask.stopTask();
            trialCacheTask = null;
        }
        currentCacheTask = createCacheTask(bookInfo, cacheListener);
        return currentCacheTask;
    }

    private PlayerCache createCacheTask(BookInfo bookInfo, PlayerListener cacheListener) throws IOException, PlayerException {
        String cachePath = PlayerConfig.getInstance().getCachePath();
        File cachePathFile = new File(cachePath);
        // If creating the directory fails, the path still does not exist and the isDirectory check
        // below throws, as it does when a plain file sits at the path.
        if (!cachePathFile.exists()) {
            DiskDirUtils.mkdirFileForPlay(cachePathFile);
        }
        if (!cachePathFile.isDirectory()) {
            throw new PlayerException(1900003, "cache file is not a directory");
        }
        PlayerCache.PlayerCacheBuilder playerCacheBuilder = new PlayerCache.PlayerCacheBuilder();
        playerCacheBuilder.cacheDirectory(cachePathFile);
        playerCacheBuilder.bookInfo(bookInfo);
        playerCacheBuilder.cacheListener(cacheListener);
        return playerCacheBuilder.build();
    }

    public static PlayerCacheManager3 getInstance() {
        // The holder class delays creating the instance until the first call, using the JVM's
        // class initialisation.
        return PlayerCacheManager3.SingletonHolder.INSTANCE;
    }

    @Override
    public int doCacheLogic(AudioPlayer audioPlayer, PlayerItem playerItem, BookInfo cacheBookInfo, PlayerListener cacheListener, boolean isUpdateRecord) throws PlayerException {
        AppLog2.debug3("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheLogic");
        // A null item is only logged; processing continues and the null is passed to startCache.
        if (playerItem == null) {
            AppLog2.error5("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheLogic error, playerSourceInfo is null");
        }
        try {
            PlayerCache cache = replaceCacheTask(cacheBookInfo, cacheListener);
            currentCacheTask = cache;
            return cache.startCache(audioPlayer, playerItem, isUpdateRecord);
        } catch (PlayerException playerException) {
            AppLog2.error3("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheLogic error,", playerException);
            throw playerException;
        } catch (IOException ioException) {
            AppLog2.error3("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheLogic IOException error,", ioException);
            // IOExceptions from building or starting the cache are rethrown as a PlayerException
            // with code 1900001.
            throw new PlayerException(1900001, "doCacheLogic space not enough");
        } catch (Exception e) {
            AppLog2.error3("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheLogic error,", e);
            // Any other exception is logged and swallowed, and the caller receives 0.
            return 0;
        }
    }

    public boolean doCacheTask(BookInfo bookInfo, PlayerItem playerItem, String serviceType, PlayerListener cacheListener) {
        // A main task must already exist, so doCacheLogic has to run before this.
        if (currentCacheTask == null || bookInfo == null || playerItem == null) {
            AppLog2.error5("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheTask params is null");
            return false;
        }
        if (trialCacheTask != null) {
            // A trial for the same book and chapter is kept and nothing new starts; a trial for a
            // different chapter is stopped.
            if (trialCacheTask.isSameChapter(playerItem.getBookId(), playerItem.getChapterId())) {
                AppLog2.warn3("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheTask task already exist");
                return false;
            }
            trialCacheTask.stopTask();
        }
        // A trial is started only when the main task covers the same book and chapter and its
        // unique id ends with "T"; otherwise this returns false.
        if (!currentCacheTask.isSameChapter(playerItem.getBookId(), playerItem.getChapterId()) || !StringUtils3.endsWith(currentCacheTask.getUniqueId(), "T")) {
            AppLog2.warn3("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheTask not same cache or is not trial");
            return false;
        }
        String id = currentCacheTask.getTaskId();
        if (StringUtils4.isEmpty(id)) {
            // A random UUID stands in for an empty task id, so the trial task always gets an id.
            id = UUID.randomUUID().toString();
            AppLog2.error5("ReaderCommon_Audio_Player_PlayerCacheManager", "doCacheTask taskId is empty");
        }
        trialCacheTask = new AudioCacheTask2(bookInfo, playerItem, serviceType, id);
        AudioCacheTask2 audioCacheTask = trialCacheTask;
        audioCacheTask.setCacheListener(cacheListener);
        audioCacheTask.emergencySubmit();
        return true;
    }

    public long fileLength() {
        // The trial task's length takes priority; with no task at all this returns 0.
        if (trialCacheTask != null) {
            return trialCacheTask.length();
        }
        if (currentCacheTask != null) {
            return currentCacheTask.length();
        }
        return 0;
    }

    @Override
    public int getPassType() {
        return passType;
    }

    @Override
    public PlayerItem getPlayerItem() {
        return playerItem;
    }

    @Override
    public String getRightId() {
        return rightId;
    }

    public boolean isDownloading() {
        if (trialCacheTask != null) {
            return trialCacheTask.isDownloading();
        }
        if (currentCacheTask != null) {
            return currentCacheTask.isDownloading();
        }
        return false;
    }

    @Override
    public void release() {
        if (currentCacheTask != null) {
            currentCacheTask.stop();
        }
        if (trialCacheTask != null) {
            // Unlike the main task, the trial task reference is also dropped here.
            trialCacheTask.stopTask();
            trialCacheTask = null;
        }
    }

    @Override
    public void setPassType(int i) {
        passType = i;
    }

    @Override
    public void setPlayerItem(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    @Override
    public void setRightId(String str) {
        rightId = str;
    }

    @Override
    public void stopCache() {
        // stopSave is called on both tasks, but neither reference is cleared, unlike in release.
        if (currentCacheTask != null) {
            currentCacheTask.stopSave();
        }
        AudioCacheTask2 audioCacheTask = trialCacheTask;
        if (audioCacheTask != null) {
            audioCacheTask.stopSave();
        }
    }

    public static class SingletonHolder {

        public static final PlayerCacheManager3 INSTANCE = new PlayerCacheManager3();
    }
}
