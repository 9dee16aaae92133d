/*
 * Static helpers for migrating v1 data: play history, download tasks, downloaded chapters and a
 * traffic-tips setting. removeEmptyAlbums and removeEmptyChapters prune the pending maps and set a
 * shared needSwipeUi flag whenever they drop an entry. markMigrated saves a per-type result flag
 * in the user_sp preferences and counts down pendingCount; the first call that finds every flag
 * true or the count at zero logs a single summary through logMigrationResult.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbBean;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Migrate helper.
 */
public class MigrateHelper implements Migratable {
    private static final String TAG = "ListenSDK_MigrateHelper";

    // 尚未标记完成的迁移类型数量
    public static volatile AtomicInteger pendingCount = new AtomicInteger(4);

    /**
     * Flipped by getAndSet in markMigrated so the summary is logged at most once per process.
     */
    private static final AtomicBoolean resultLogged = new AtomicBoolean(false);

    public static void postAction(String action) {
        EventMessage event = new EventMessage();
        event.setAction(action);
        event.putExtra("", new Bundle());
        DefaultHolder.getInstance().getPublisher().post(event);
    }

    /**
     * Adds each key with a null value; a key already present keeps its original position in the
     * LinkedHashMap's iteration order.
     */
    public static <K, V> void putKeys(LinkedHashMap<K, V> container, List<K> keys) {
        if (container == null || keys == null) {
            return;
        }
        for (K key : keys) {
            container.put(key, null);
        }
    }

    public static <T extends QtDbBean> void removeEmptyAlbums(LinkedHashMap<T, DownLoadChapter> map,
                                                              AtomicBoolean needSwipeUi) {
        Iterator<Map.Entry<T, DownLoadChapter>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            DownLoadChapter chapter = iterator.next().getValue();
            // An entry is dropped when its chapter is missing or has no album id; needSwipeUi is
            // only ever set to true here, never cleared.
            if (chapter == null || StringUtils.isEmpty(chapter.getAlbumId())) {
                iterator.remove();
                needSwipeUi.set(true);
            }
        }
    }

    public static <T extends QtDbBean> void removeEmptyChapters(LinkedHashMap<T, DownLoadChapter> map,
                                                                AtomicBoolean needSwipeUi) {
        Iterator<Map.Entry<T, DownLoadChapter>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            DownLoadChapter chapter = iterator.next().getValue();
            if (StringUtils.isEmpty(chapter.getChapterId())) {
                iterator.remove();
                needSwipeUi.set(true);
            }
        }
    }

    public static <T extends QtDbBean> List<String> extractAlbumIds(List<T> beans) {
        List<String> ids = new ArrayList<>();
        // Order follows the input list and duplicates are kept.
        for (T b : beans) {
            ids.add(String.valueOf(b.getAlbumId()));
        }
        return ids;
    }

    public static ChapterInfo findChapter(List<ChapterInfo> chapters, String chapterId) {
        if (chapters == null) {
            Logger.d(TAG, "input chapters is null.");
            return null;
        }
        for (ChapterInfo info : chapters) {
            List<ChapterSourceInfo> chapterSourceInfos = info.getChapterSourceInfos();
            if (chapterSourceInfos == null) {
                continue;
            }
            for (ChapterSourceInfo csi : chapterSourceInfos) {
                // Matches only sources whose sp id equals Migratable.K0 and whose sp chapter id
                // equals chapterId; the first ChapterInfo in list order with such a source is
                // returned.
                if (StringUtils.isEqual(Migratable.K0, csi.getSpId())
                    && StringUtils.isEqual(chapterId, csi.getSpChapterId())) {
                    return info;
                }
            }
        }
        return null;
    }

    public static List<QtDbBean> loadBeans(MigrationType type) {
        List<QtDbBean> beans = new ArrayList<>();
        LinkedHashMap<? extends QtDbBean, ?> map = null;
        switch (type) {
            case PLAY_HISTORY:
                map = PlayHistoryMigrator.getHistoryMap();
                break;
            case DOWNLOAD_TASK:
                map = MigrateV1DownloadTasks.getPendingDownloads();
                break;
            case DOWNLOADED_DATA:
                map = QtDownloadMigrator.getPendingChapters();
                break;
            // TRAFFIC_TIPS has no pending map, so it yields an empty list.
            default:
                return beans;
        }
        // Only the map keys are returned; the values are dropped.
        beans.addAll(map.keySet());
        return beans;
    }

    public static void markMigrated(MigrationType type, boolean result, AtomicBoolean needSwipeUi) {
        switch (type) {
            case TRAFFIC_TIPS:
                SpUtils.put("user_sp", "migrate_qtsdk_mobile_traffic_tips", result);
                break;
            case PLAY_HISTORY:
                SpUtils.put("user_sp", "migrate_qtsdk_play_history", result);
                break;
            case DOWNLOAD_TASK:
                SpUtils.put("user_sp", "migrate_qtsdk_download_tasks", result);
                break;
            case DOWNLOADED_DATA:
                SpUtils.put("user_sp", "migrate_qtsdk_downloaded_data", result);
                break;
            default:
                break;
        }
        pendingCount.decrementAndGet();
        // Logged once, by the first call that finds every flag stored or nothing pending.
        if ((isMigrationCompleted() || pendingCount.get() <= 0) && !resultLogged.getAndSet(true)) {
            logMigrationResult(needSwipeUi);
        }
    }

    public static void logMigrationResult(AtomicBoolean needSwipeUi) {
        String logStr;
        // With all four flags true the run counts as partial when needSwipeUi is true. Otherwise
        // nothing is logged while types are still pending; for example three flags true, one false
        // and pendingCount at 0 logs failed partly.
        if (isMigrationCompleted()) {
            logStr = needSwipeUi != null && needSwipeUi.get() == true ? "migrate v1 data completed partly."
                : "migrate v1 data succeeded.";
        } else {
            if (pendingCount.get() > 0) {
                return;
            }
            logStr = "migrate v1 data failed partly.";
        }
        Logger.i(TAG, logStr);
    }

    public static boolean isMigrationCompleted() {
        return SpUtils.getBoolean("user_sp", "migrate_qtsdk_mobile_traffic_tips")
            && SpUtils.getBoolean("user_sp", "migrate_qtsdk_play_history")
            && SpUtils.getBoolean("user_sp", "migrate_qtsdk_download_tasks")
            && SpUtils.getBoolean("user_sp", "migrate_qtsdk_downloaded_data");
    }

    public enum MigrationType {
        TRAFFIC_TIPS, PLAY_HISTORY, DOWNLOAD_TASK, DOWNLOADED_DATA
    }
}
