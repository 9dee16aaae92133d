/*
 * Tracks a four-part migration of old listen data and tells the user the outcome once. Each part
 * calls saveMigrationState with its MigrationType, which stores a per-part flag in the user_sp
 * store and counts the part down in the shared pendingCount. When every flag reads true or nothing
 * is pending, reportMigrationResult picks a success or failure toast, guarded by resultReported.
 * Other helpers prepare the part data: they filter bean-to-chapter maps, collect pending beans and
 * album ids, and match chapters by provider chapter id. Any filter that drops entries sets the
 * caller's AtomicBoolean, which later marks the result as partly failed.
 */
package com.huawei.reader.listen.loader.migration;

import android.os.Bundle;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.listen.ListenSDKConstant;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbBean;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.utils.appinfo.PluginUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.MigrateV1DownloadTasks;
import unnamed.PlayHistoryMigrator;
import unnamed.QtDownloadMigrator;

public class MigrateHelper implements ListenSDKConstant {
    /**
     * Starts at 4, one per MigrationType value. Each saveMigrationState call lowers it by one, and
     * a value of zero or below means no part is still pending.
     */
    public static volatile AtomicInteger pendingCount = new AtomicInteger(4);

    /**
     * Flipped by getAndSet in saveMigrationState so reportMigrationResult is reached from there at
     * most once, even when two parts finish at the same moment. It is never reset here.
     */
    private static final AtomicBoolean resultReported = new AtomicBoolean(false);

    /**
     * Each list element becomes a key mapped to null. A key already present gets its value
     * replaced by null but keeps its insertion position. A null map or list makes this a no-op.
     */
    public static <K, V> void putKeysWithNullValues(LinkedHashMap<K, V> linkedHashMap, List<K> list) {
        if (linkedHashMap == null || list == null) {
            return;
        }

        for (K k : list) {
            linkedHashMap.put(k, null);
        }
    }

    /**
     * No toast is shown inside either of the two host apps checked here; otherwise the message
     * goes out with 3000L as the delay value.
     */
    public static void showToast(String message) {
        if (!PluginUtils.isHimovieApp() && !PluginUtils.isHwIReaderApp()) {
            ToastUtils.toastShortDelayMsg(AppContext.getContext(), message, 3000L);
        }
    }

    /**
     * True only when all four flags written by saveMigrationState read back true, so a part saved
     * with isMigrated false keeps this false.
     */
    public static boolean isMigrationCompleted() {
        return SPStoreUtil.getBoolean("user_sp", "migrate_qtsdk_mobile_traffic_tips")
            && SPStoreUtil.getBoolean("user_sp", "migrate_qtsdk_play_history")
            && SPStoreUtil.getBoolean("user_sp", "migrate_qtsdk_download_tasks")
            && SPStoreUtil.getBoolean("user_sp", "migrate_qtsdk_downloaded_data");
    }

    public static void postEvent(String action) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(action);
        eventMessage.putExtra("", new Bundle());
        GlobalEventBus.getInstance().getPublisher().post(eventMessage);
    }

    /**
     * Drops each entry whose chapter has an empty chapter id. It only ever sets the flag to true,
     * never clears it, so an earlier partial failure stays recorded.
     */
    public static <T extends QtDbBean> void removeEmptyChapterIds(LinkedHashMap<T, DownLoadChapter> linkedHashMap, AtomicBoolean atomicBoolean) {
        Iterator<Map.Entry<T, DownLoadChapter>> it = linkedHashMap.entrySet().iterator();
        while (it.hasNext()) {
            if (StringUtils.isEmpty(it.next().getValue().getChapterId())) {
                it.remove();
                atomicBoolean.set(true);
            }
        }
    }

    /**
     * With all flags true, the shared flag chooses between the partial-failure and success toasts.
     * With some flag false, the failure toast appears only once nothing is pending, and while
     * parts remain nothing happens.
     */
    public static void reportMigrationResult(AtomicBoolean atomicBoolean) {
        if (isMigrationCompleted()) {
            if (atomicBoolean != null && atomicBoolean.get()) {
                showToast(ResUtils.getString(R.string.listen_sdk_migrate_v1_data_failed));
                Logger.i("ListenSDK_MigrateHelper", "migrate v1 data completed partly.");
                return;
            }
            showToast(ResUtils.getString(R.string.listen_sdk_migrate_v1_data_succeeded));
            Logger.i("ListenSDK_MigrateHelper", "migrate v1 data succeeded.");
            return;
        }

        // Example: flags true, true, false, true with pendingCount at 0 gives the failure toast,
        // while the same flags with pendingCount at 1 give no toast yet.
        if (pendingCount.get() <= 0) {
            showToast(ResUtils.getString(R.string.listen_sdk_migrate_v1_data_failed));
            Logger.i("ListenSDK_MigrateHelper", "migrate v1 data failed partly.");
        }
    }

    /**
     * The part's flag is written under its type's own key before the count drops, so the
     * isMigrationCompleted check below already sees it.
     */
    public static void saveMigrationState(MigrationType migrationType, boolean isMigrated, AtomicBoolean atomicBoolean) {
        switch (migrationType) {
            case TRAFFIC_TIPS:
                SPStoreUtil.put("user_sp", "migrate_qtsdk_mobile_traffic_tips", isMigrated);
                break;
            case PLAY_HISTORY:
                SPStoreUtil.put("user_sp", "migrate_qtsdk_play_history", isMigrated);
                break;
            case DOWNLOAD_TASK:
                SPStoreUtil.put("user_sp", "migrate_qtsdk_download_tasks", isMigrated);
                break;
            case DOWNLOADED_DATA:
                SPStoreUtil.put("user_sp", "migrate_qtsdk_downloaded_data", isMigrated);
                break;
        }

        // Decremented even when isMigrated is false, so a failed part still counts as finished. A part
        // whose flag was stored by an earlier run does not come here, so the result is reported
        // once, by the first part that finds every flag stored or nothing pending.
        pendingCount.decrementAndGet();
        // Example: four parts saved true, true, false, true leave the flags incomplete but bring
        // pendingCount from 4 to 0 on the fourth call, so that call reports once.
        if ((isMigrationCompleted() || pendingCount.get() <= 0) && !resultReported.getAndSet(true)) {
            reportMigrationResult(atomicBoolean);
        }
    }

    /**
     * Copies the keys of the pending map of the migrator matching the type into a new list, in the
     * map's key order. TRAFFIC_TIPS has no map and yields an empty list. Changing the returned
     * list does not touch the migrators' maps.
     */
    public static List<QtDbBean> getMigrationBeans(MigrationType migrationType) {
        List<QtDbBean> list = new ArrayList<>();

        switch (migrationType) {
            case PLAY_HISTORY:
                list.addAll(PlayHistoryMigrator.getHistoryMap().keySet());
                return list;
            case DOWNLOAD_TASK:
                list.addAll(MigrateV1DownloadTasks.pendingDownloadsMap().keySet());
                return list;
            case DOWNLOADED_DATA:
                list.addAll(QtDownloadMigrator.getPendingChapters().keySet());
        }

        return list;
    }

    /**
     * Converts each bean's album id with String.valueOf, keeping list order, so the result lines
     * up index by index with the input.
     */
    public static <T extends QtDbBean> List<String> toAlbumIds(List<T> list) {
        List<String> albumIds = new ArrayList<>();
        for (T bean : list) {
            albumIds.add(String.valueOf(bean.getAlbumId()));
        }

        return albumIds;
    }

    /**
     * Returns the first chapter with a source whose spId is KEY_SPID_QINGTING and whose
     * spChapterId equals the given one. Chapters with no source list are skipped. A null list or no match
     * gives null.
     */
    public static ChapterInfo findChapterBySpChapterId(List<ChapterInfo> list, String spChapterId) {
        if (list == null) {
            Logger.d("ListenSDK_MigrateHelper", "input chapters is null.");
            return null;
        } else {
            for (ChapterInfo chapterInfo : list) {
                List<ChapterSourceInfo> chapterSourceInfos = chapterInfo.getChapterSourceInfos();
                if (chapterSourceInfos != null) {
                    for (ChapterSourceInfo chapterSourceInfo : chapterSourceInfos) {
                        // The provider id and the provider chapter id must match on the same
                        // source entry; matches split across two sources of one chapter do not
                        // count.
                        if (StringUtils.isEqual(ListenSDKConstant.KEY_SPID_QINGTING, chapterSourceInfo.getSpId()) && StringUtils.isEqual(spChapterId, chapterSourceInfo.getSpChapterId())) {
                            return chapterInfo;
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Keeps only entries whose chapter is non-null and has a non-empty album id. Each other entry
     * is removed and sets the flag, marking the migration as partly failed.
     */
    public static <T extends QtDbBean> void removeChaptersWithoutAlbumId(LinkedHashMap<T, DownLoadChapter> linkedHashMap, AtomicBoolean atomicBoolean) {
        Iterator<Map.Entry<T, DownLoadChapter>> iterator = linkedHashMap.entrySet().iterator();

        while (iterator.hasNext()) {
            DownLoadChapter downLoadChapter = iterator.next().getValue();
            if (downLoadChapter != null && !StringUtils.isEmpty(downLoadChapter.getAlbumId())) {
                continue;
            }

            iterator.remove();
            atomicBoolean.set(true);
        }
    }

    /**
     * Its four values match the initial pendingCount of 4, and each has its own flag key in
     * saveMigrationState.
     */
    public static enum MigrationType {
        TRAFFIC_TIPS,
        PLAY_HISTORY,
        DOWNLOAD_TASK,
        DOWNLOADED_DATA;
    }
}
