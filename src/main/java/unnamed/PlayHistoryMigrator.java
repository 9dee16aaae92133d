/*
 * Migrates up to 100 album play records from an older listening database into the aggregated
 * play-history store. run queries the albums, seeds the static historyMap with them as keys,
 * registers for two completion events and submits an album-id conversion task;
 * onEventMessageReceive then prunes entries lacking a content id, runs audio-id conversion, prunes
 * entries lacking a chapter id and inserts the rest in one batch. After a successful insert the
 * albums are tagged and written back. Once events are registered, every empty, failed or finished
 * outcome ends in release, which unregisters the subscriber and clears the map.
 */
package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.listen.loader.migration.qtdb.QtDbCallback;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbAlbum;
import com.huawei.reader.listen.loader.migration.qtdb.QtTbAlbumDBManger;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.MigrateHelper.MigrationType;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 播放历史迁移器
 *
 */
public class PlayHistoryMigrator implements EventListener6, Migratable, Runnable {

    /**
     * Static, so every instance shares it; insertion order follows the queried albums. Keys come
     * from run through MigrateHelper.putKeys, and fillContentIds replaces each value with a fresh
     * history.
     */
    public static volatile LinkedHashMap<QtTbAlbum, AggregationPlayHistory> historyMap = new LinkedHashMap<>();

    /**
     * Set to true whenever pruning drops an entry, and handed to MigrateHelper.markMigrated with
     * each outcome.
     */
    public volatile AtomicBoolean migrated = new AtomicBoolean(false);

    /**
     * Bound to this instance; actions are added and it is registered only after the album query
     * returns data, and release unregisters it.
     */
    public volatile ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * Wraps the album's small image URL in a single size "S" picture, sets it as the only square
     * poster of an AdDisplayConfig and returns that config as JSON.
     */
    public static String toPictureJson(QtTbAlbum album) {
        PictureItem pictureItem = new PictureItem();
        pictureItem.setSize("S");
        pictureItem.setUrl(Collections.singletonList(album.getAlbumSmallImageUrl()));

        AdDisplayConfig adDisplayConfig = new AdDisplayConfig();
        adDisplayConfig.setSquarePoster(Collections.singletonList(pictureItem));
        return JsonUtil2.toJson(adDisplayConfig);
    }

    /**
     * Copies one album's playback state and its matched chapter into the history. Progress is
     * divided by 1000 and a null progress counts as 0; a null or zero duration becomes 1 so the
     * division cannot fail. Example: progress 90000 and duration 300 give play time 90 and
     * progress 90 * 100 / 300 = 30, with integer division truncating.
     */
    public static void fillHistory(QtTbAlbum qtTbAlbum, ChapterInfo chapterInfo, AggregationPlayHistory history) {
        int currPosition = (qtTbAlbum.getPlayProgress() == null ? 0 : qtTbAlbum.getPlayProgress().intValue()) / 1000;
        int duration = qtTbAlbum.getPlayDuration() == null || qtTbAlbum.getPlayDuration().longValue() == 0L
                ? 1 : qtTbAlbum.getPlayDuration().intValue();

        history.setChapterId(chapterInfo.getChapterId());
        history.setSpChapterId(String.valueOf(qtTbAlbum.getAudioId()));
        history.setState(1);
        history.setPlayTime(currPosition);
        history.setProgress(currPosition * 100 / duration);

        history.setSeriesNum(chapterInfo.getChapterIndex());

        history.setCreateTime(TimeUtils2.formatUTTimeForShow(qtTbAlbum.getCreateDate().longValue(), "yyyyMMddHHmmss"));
        history.setContentName(qtTbAlbum.getAlbumName());
        history.setChapterName(qtTbAlbum.getAudioName());
        history.setPicture(toPictureJson(qtTbAlbum));
        history.setType("2");
        history.setCategory("2");

        history.setAnchorName(qtTbAlbum.getPodcastersNickname());
    }

    /**
     * Static bridge that lets the insert callback reach the private updateMigratedAlbums2.
     */
    public static void updateAlbumsAfterInsert(PlayHistoryMigrator migrator) {
        migrator.updateMigratedAlbums2();
    }

    /**
     * Replaces every value with a new history carrying the shared sp id, the album id as sp
     * content id, and the content id looked up in m by that album id; an album id absent from m
     * leaves the content id null. setValue during iteration is not a structural change, so the
     * scan stays valid.
     */
    public static void fillContentIds(Map<String, String> m) {
        for (Map.Entry<QtTbAlbum, AggregationPlayHistory> entry : historyMap.entrySet()) {
            String spAlbumId = String.valueOf(entry.getKey().getAlbumId());
            String contentId = m.get(spAlbumId);

            AggregationPlayHistory history = new AggregationPlayHistory();
            history.setSpId(Migratable.QT_SP_ID);
            history.setContentId(contentId);
            history.setSpContentId(spAlbumId);

            entry.setValue(history);
        }
    }

    public static void releaseSelf(PlayHistoryMigrator migrator) {
        migrator.release();
    }

    /**
     * 获取LinkedHashMap<专辑, 播放历史> 对象
     *
     * @return LinkedHashMap<专辑, 播放历史>
     */
    public static LinkedHashMap<QtTbAlbum, AggregationPlayHistory> getHistoryMap() {
        return historyMap;
    }

    public static AtomicBoolean getMigratedFlag(PlayHistoryMigrator migrator) {
        return migrator.migrated;
    }

    public static ActionRegistry getEventSubscriber(PlayHistoryMigrator migrator) {
        return migrator.eventSubscriber;
    }

    /**
     * Raw-typed view of the same map, handed to MigrateHelper.putKeys.
     */
    public static LinkedHashMap getHistoryMapRaw() {
        return historyMap;
    }

    /**
     * Removes entries with no history or no content id, through the iterator so the map can shrink
     * mid-scan, and sets migrated for each removal.
     */
    private void removeEmptyContentHistories() {
        Iterator<Map.Entry<QtTbAlbum, AggregationPlayHistory>> it = historyMap.entrySet().iterator();
        while (it.hasNext()) {
            AggregationPlayHistory history = it.next().getValue();
            if (history == null || StringUtils4.isEmpty(history.getContentId())) {
                it.remove();
                migrated.set(true);
            }
        }
    }

    /**
     * Same pruning on chapter id; it reads every remaining value without a null check, which
     * relies on the content pass having already removed null values.
     */
    private void removeEmptyChapterHistories() {
        Iterator<Map.Entry<QtTbAlbum, AggregationPlayHistory>> it = historyMap.entrySet().iterator();
        while (it.hasNext()) {
            AggregationPlayHistory history = it.next().getValue();
            if (StringUtils4.isEmpty(history.getChapterId())) {
                it.remove();
                migrated.set(true);
            }
        }
    }

    /**
     * Inserts a snapshot of all remaining histories in one call. Success marks the migration as
     * true and goes on to tag the albums; failure marks it false and releases at once, leaving the
     * albums untagged.
     */
    private void insertPlayHistory() {
        AggregationPlayHistoryManager.getInstance().insertList(new ArrayList<>(historyMap.values()), new DatabaseCallback2() {

            @Override
            public void onDatabaseSuccess(OperationData result) {
                AppLog2.i("ListenSDK_MigrateV1PlayHistory", "insertPlayHistoryDb onSuccess");
                MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, true, getMigratedFlag(PlayHistoryMigrator.this));

                updateAlbumsAfterInsert(PlayHistoryMigrator.this);
            }

            @Override
            public void onDatabaseFailure(String errMsg) {
                AppLog2.i("ListenSDK_MigrateV1PlayHistory", "insertPlayHistoryDb onDatabaseFailure");
                MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, false, getMigratedFlag(PlayHistoryMigrator.this));

                releaseSelf(PlayHistoryMigrator.this);
            }
        });
    }

    /**
     * Sets every remaining album's user id to a migration marker before writing the albums back,
     * so these rows carry the marker; success and failure both end in release.
     */
    private void updateMigratedAlbums2() {
        for (QtTbAlbum album : historyMap.keySet()) {
            album.setUserId("Migrated##");
        }

        QtTbAlbumDBManger.getInstance().updateMigratedAlbums(new ArrayList<>(historyMap.keySet()), new QtDbCallback<QtTbAlbum>() {

            @Override
            public void onSuccess(List<QtTbAlbum> data) {
                AppLog2.i("ListenSDK_MigrateV1PlayHistory", "updateQtTbAlbumDB onSuccess");
                releaseSelf(PlayHistoryMigrator.this);
            }

            @Override
            public void onFailure(String failedMsg) {
                AppLog2.e("ListenSDK_MigrateV1PlayHistory", "updateQtTbAlbumDB onFailure");
                releaseSelf(PlayHistoryMigrator.this);
            }
        });
    }

    /**
     * Empties the shared static map, so it must come after the insert and update steps that read
     * historyMap.
     */
    private void release() {
        eventSubscriber.unregister();
        historyMap.clear();
    }

    /**
     * Drives the two conversion stages by action string, each ending with the PLAY_HISTORY type.
     * If pruning after either stage empties the map, the migration is marked false and released;
     * otherwise the next stage runs.
     */
    @Override
    public void onEventMessageReceive(EventMessage e) {
        String action = e.getAction();
        AppLog2.i("ListenSDK_MigrateV1PlayHistory", "onEventMessageReceive : " + action);
        if (("convert_albumIds_complete:" + MigrationType.PLAY_HISTORY).equals(action)) {
            removeEmptyContentHistories();
            if (!historyMap.isEmpty()) {
                ThreadPoolUtil.submit(new ConvertQtAudioIdsTask(MigrationType.PLAY_HISTORY));
            } else {
                AppLog2.i("ListenSDK_MigrateV1PlayHistory", "ConvertQtAlbumIds return empty");
                MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, false, migrated);
                release();
            }

        } else if (("convert_audioIds_complete:" + MigrationType.PLAY_HISTORY).equals(action)) {
            removeEmptyChapterHistories();
            if (!historyMap.isEmpty()) {
                insertPlayHistory();
            } else {
                AppLog2.i("ListenSDK_MigrateV1PlayHistory", "ConvertQtAudioIds return empty");
                MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, false, migrated);
                release();
            }

        } else {
            AppLog2.w("ListenSDK_MigrateV1PlayHistory", "this branch will not happen");
        }
    }


    /**
     * Returns at once when the user_sp flag shows play history was already migrated. Otherwise the
     * album query runs with a callback, and an exception thrown while starting it is logged and
     * marked as a false result.
     */
    @Override
    public void run() {
        if (SpUtils.getBoolean("user_sp", "migrate_qtsdk_play_history")) {
            AppLog2.i("ListenSDK_MigrateV1PlayHistory", "already migrated QTSdk play history.");
            return;
        }

        AppLog2.i("ListenSDK_MigrateV1PlayHistory", "start MigrateV1PlayHistory...");

        try {
            QtTbAlbumDBManger.getInstance().queryAnonymousDesc(new QtDbCallback<QtTbAlbum>() {

                @Override
                public void onSuccess(List<QtTbAlbum> data) {
                    AppLog2.i("ListenSDK_MigrateV1PlayHistory", "queryAnonymousDesc succeed.");
                    // With no albums there is nothing to convert, so the migration is marked done
                    // and no events are registered.
                    if (CollectionUtils.isEmpty(data)) {
                        AppLog2.i("ListenSDK_MigrateV1PlayHistory", "no record to migrate.");
                        MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, true, getMigratedFlag(PlayHistoryMigrator.this));
                        return;
                    }

                    // 最多迁移100条记录
                    List<QtTbAlbum> albums;
                    // Both branches seed the map; a list of 250 albums is cut to its first 100
                    // through subList.
                    if (data.size() <= 100) {
                        albums = data;
                        MigrateHelper.putKeys(getHistoryMapRaw(), albums);
                    } else {
                        albums = data.subList(0, 100);
                        MigrateHelper.putKeys(getHistoryMapRaw(), albums);
                    }

                    // Actions are added and the subscriber registered before the conversion task
                    // is submitted, so its completion event is not sent before anyone listens.
                    getEventSubscriber(PlayHistoryMigrator.this).addAction("convert_albumIds_complete:" + MigrationType.PLAY_HISTORY);
                    getEventSubscriber(PlayHistoryMigrator.this).addAction("convert_audioIds_complete:" + MigrationType.PLAY_HISTORY);
                    getEventSubscriber(PlayHistoryMigrator.this).register();
                    ThreadPoolUtil.submit(new ConvertQtAlbumIdsTask(MigrationType.PLAY_HISTORY));
                }

                @Override
                public void onFailure(String failedMsg) {
                    AppLog2.e("ListenSDK_MigrateV1PlayHistory", "queryAnonymousDesc : " + failedMsg);
                    // A failed query is marked with true, the same as an empty result.
                    MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, true, getMigratedFlag(PlayHistoryMigrator.this));
                }
            });
        } catch (Exception e) {
            AppLog2.e("ListenSDK_MigrateV1PlayHistory", "end MigrateV1PlayHistory... : " + e);
            MigrateHelper.markMigrated(MigrationType.PLAY_HISTORY, false, migrated);
        }
    }
}
