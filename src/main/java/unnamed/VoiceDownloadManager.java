/*
 * Stores downloaded audio albums on disk under paths from a PlayerPathProvider, and moves data
 * from an older layout into the current one. Per-audio operations check, delete or read files
 * addressed by album id and audio id, and order info (token and URL) is kept in separate files
 * passed through Util.encrypt. migrateDataSilently drives the migration: loadLegacyAlbums scans
 * the files directory, reads each album's legacy info and chapter list, and rewrites the chapters
 * through writeChaptersInfo. The caller then converts the albums with toAlbumInfos and rewrites
 * album info through writeInfoFile, which deletes each legacy file as it writes the new one.
 * updateBookTimeStamp does its read-modify-write on a new thread and reports through a callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.batch.model.ClubAlbumItem;
import com.torbedor.iReader.batch.model.ClubAudioItem;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VoiceDownloadManager implements AlbumDownloadStore {

    /**
     * Passed together with MAX_BACKUP_COUNT to FileCleaner after each info-file write; its effect
     * is defined by FileCleaner.
     */
    public static final int MAX_FILE_COUNT = 1000;
    public static final int MAX_BACKUP_COUNT = 10;
    public static final String TAG = "zq5";

    /**
     * Every path in this class comes from this provider, so replacing it changes where all methods
     * read and write, including where migration looks for legacy files.
     */
    public PlayerPathProvider pathProvider = new AlbumPathProvider();

    /**
     * 把ClubAlbumItem集合转换成VoiceAlbumInfo集合
     */
    private List<VoiceAlbumInfo> toAlbumInfos(List<ClubAlbumItem> clubAlbumItems) {
        // A raw list, but it only ever receives VoiceAlbumInfo objects, one per input item in
        // input order; an empty input gives an empty list.
        List voiceAlbumInfos = new ArrayList();
        for (ClubAlbumItem clubAlbumItem : clubAlbumItems) {
            VoiceAlbumInfo voiceAlbumInfo = new VoiceAlbumInfo();
            voiceAlbumInfo.mVoiceAlbumId = clubAlbumItem.mAlbumId;
            voiceAlbumInfo.mAlbumName = clubAlbumItem.mAlbumName;
            // The program total is stored as text, e.g. mAudioMaxCount 12 becomes "12"; count and
            // storageSpace carry the values that loadLegacyAlbums computed from the files on disk.
            voiceAlbumInfo.mTotalPrograms = String.valueOf(clubAlbumItem.mAudioMaxCount);
            voiceAlbumInfo.mAuthor = "";
            voiceAlbumInfo.mPicUrl = clubAlbumItem.mPicUrl;
            voiceAlbumInfo.mPlayer = clubAlbumItem.mPlayer;
            voiceAlbumInfo.mCoverPic = clubAlbumItem.mCoverPic;
            voiceAlbumInfo.count = clubAlbumItem.count;
            voiceAlbumInfo.storageSpace = clubAlbumItem.storageSpace;
            voiceAlbumInfo.mAlbumType = String.valueOf(27);
            voiceAlbumInfos.add(voiceAlbumInfo);
        }
        return voiceAlbumInfos;
    }

    /**
     * 把ClubAudioItem集合转换成ChapterBean集合并写入章节信息
     */
    private void writeChaptersInfo(int bookId, String bookName, List<ClubAudioItem> items) {
        List chapterBeans = new ArrayList();
        ChapterBean chapterBean;
        for (ClubAudioItem clubAudioItem : items) {
            chapterBean = new ChapterBean();
            chapterBean.mBookId = bookId;
            chapterBean.mChapterId = clubAudioItem.mAudioId;
            chapterBean.mChapterName = clubAudioItem.mAudioName;
            chapterBean.mBookName = bookName;
            chapterBean.mType = 26;
            chapterBean.mDuration = clubAudioItem.mDuration;
            chapterBean.isFree = clubAudioItem.mIsFree ? 1 : 0;
            chapterBean.mSize = String.valueOf(clubAudioItem.mSize);
            chapterBeans.add(chapterBean);
        }
        // Wraps the serialized chapter list in a fixed envelope with code 0, placing it at
        // body.detail.programList.
        String body = "{\"code\":0,\"msg\":\"success\",\"body\":{\"commonHeader\":\"\",\"detail\":{\"pageInfo\":{},\"programList\":" + JSON.toJSONString(chapterBeans) + "}}}";
        // Removes the legacy chapters file, keyed by the int id, and writes the new one, keyed by
        // the id's string form.
        writeInfoFile(pathProvider.getLegacyChaptersInfoPath(bookId), pathProvider.getChaptersInfoPath(String.valueOf(bookId)), body);
        LOG.D(TAG, "迁移节目信息 " + JSON.toJSONString(chapterBeans));
    }

    @Deprecated
    private List<ClubAudioItem> readAudioItems(String path) throws JSONCodeException, JSONException {
        String chapterJson = FILE.read(path);
        // Empty content returns null, which loadLegacyAlbums treats as a reason to skip the album;
        // JSON errors propagate to the caller.
        if (!TextUtils.isEmpty(chapterJson)) {
            return PluginRely.jsonToArray(chapterJson, ClubAudioItem.class);
        }
        return null;
    }

    /**
     * 从本地读取一本书的详细信息
     */
    @Deprecated
    private ClubAlbumItem readAlbumItem(String path) {
        File infoFile = new File(path);
        // A missing file, empty content or a parse failure all return null; parse errors are
        // logged, not thrown.
        if (infoFile.exists()) {
            String jsonInfo = FILE.read(path);
            if (!TextUtils.isEmpty(jsonInfo)) {
                try {
                    return PluginRely.jsonToObject(jsonInfo, ClubAlbumItem.class);
                } catch (JSONCodeException e) {
                    LOG.e(e);
                } catch (JSONException e) {
                    LOG.e(e);
                }
            }
        }
        return null;
    }

    @Deprecated
    private List<ClubAlbumItem> loadLegacyAlbums() throws Exception {
        List<ClubAlbumItem> albumItems = new ArrayList<>();
        String filePath = pathProvider.getFilesPath();
        // If the files directory is absent, an empty list is returned and migration ends early.
        if (FILE.isDirExist(filePath)) {
            File baseFile = new File(filePath);

            Map<Integer, List<Integer>> audioIdsMap = new LinkedHashMap<>();

            // Each subdirectory is named by an album id, and its files ending in ".abk" are taken
            // as downloaded audios named by audio id.
            for (File bookFile : baseFile.listFiles()) {
                if (FILE.isDirExist(bookFile.getCanonicalPath())) {
                    List<Integer> audioIds = new ArrayList<>();
                    for (File audioFile : bookFile.listFiles()) {
                        //过滤掉".abk.tmp"文件
                        if (FILE.isExist(audioFile.getCanonicalPath()) && !StringUtil.isEmptyNull(audioFile.getName()) && audioFile.getName().endsWith(".abk")) {
                            // The audio id is the name before the last dot, e.g. "1234.abk" gives
                            // 1234; a non-numeric name throws NumberFormatException, which ends
                            // the whole scan and is caught in migrateDataSilently.
                            audioIds.add(Integer.parseInt(audioFile.getName().substring(0, audioFile.getName().lastIndexOf("."))));
                        }
                    }
                    if (!StringUtil.isEmptyNull(bookFile.getName())) {
                        // LinkedHashMap keeps directory listing order, so albums come out in that
                        // order; a directory with no audios is still recorded with an empty list.
                        audioIdsMap.put(Integer.parseInt(bookFile.getName()), audioIds);
                    }
                }
            }
            if (audioIdsMap.isEmpty()) {
                return albumItems;
            }
            for (Map.Entry<Integer, List<Integer>> entry : audioIdsMap.entrySet()) {
                // Albums without readable legacy info are skipped, and their files stay where they
                // are.
                ClubAlbumItem albumItem = readAlbumItem(pathProvider.getLegacyBookInfoPath(entry.getKey()));
                if (albumItem == null) {
                    continue;
                }
                List<ClubAudioItem> audioItems;
                try {
                    // The chapter list is found through the id stored in the info file, not
                    // through the directory name used as the map key.
                    audioItems = readAudioItems(pathProvider.getLegacyChaptersInfoPath(albumItem.mAlbumId));
                } catch (JSONCodeException e) {
                    LOG.e(e);
                    continue;
                } catch (JSONException e) {
                    LOG.e(e);
                    continue;
                }
                if (audioItems == null) {
                    continue;
                }
                // 新的专辑详情目录下保存一份该专辑详情的节目清单信息
                writeChaptersInfo(albumItem.mAlbumId, albumItem.mAlbumName, audioItems);
                // Storage is the sum of the current resource file sizes for the ids found on disk,
                // e.g. files of 3000 and 5000 bytes give 8000; File.length gives 0 for a missing
                // file.
                long storageSpace = 0;
                for (int audioId : entry.getValue()) {
                    String audioPath = pathProvider.getResourcePath(String.valueOf(albumItem.mAlbumId), audioId);
                    storageSpace += new File(audioPath).length();
                }
                // count is the number of .abk files found, not the length of the chapter list.
                albumItem.count = entry.getValue().size();
                albumItem.storageSpace = storageSpace;
                albumItems.add(albumItem);
            }
        }
        return albumItems;
    }

    @Deprecated
    public static void writeInfoFile(String oldFile, String newFile, String body) {
        // The old and new paths differ, so the legacy copy is removed rather than overwritten.
        FILE.deleteFileSafe(oldFile);
        File file = FILE.createDirWithFile(newFile);
        FILE.writeFile(body.getBytes(), newFile);
        // The cleaner gets the written file, the ".a" suffix and both limits; the same check runs
        // after the write in updateBookTimeStamp.
        new FileCleaner(file, ".a", MAX_FILE_COUNT, MAX_BACKUP_COUNT).check();
    }

    @Override
    public List<Integer> checkListDownloaded(int albumId, List<Integer> audioIds) {
        // Keeps input order and duplicates and leaves out ids with no resource file, e.g. [1, 2,
        // 3] with only 2 on disk gives [2].
        List<Integer> downloadedList = new ArrayList();
        for (int audioId : audioIds) {
            String audioPath = pathProvider.getResourcePath(String.valueOf(albumId), audioId);
            if (FILE.isExist(audioPath)) {
                downloadedList.add(audioId);
            }
        }
        return downloadedList;
    }

    @Override
    public void deleteBook(String albumId) {
        String infoPath = pathProvider.getBasePath() + "info/" + albumId;
        String filePath = pathProvider.getBasePath() + "files/" + albumId;
        // Removes the album's downloaded files, then its play-task file.
        FILE.deleteDirectorySafe(new File(filePath));
        // 删除下载清单文件
        FILE.delete(pathProvider.getPlayTaskPath(albumId));

        // Player state is cleared only for a non-empty id; Integer.parseInt throws on a
        // non-numeric id, after the files are already deleted.
        if (!StringUtil.isEmptyNull(albumId)) {
            ClubPlayerController.getInstance().clear(26, Integer.parseInt(albumId));
        }
    }

    @Override
    public void deleteChapter(String albumId, int audioId) {
        // The partial download is the resource path with ".tmp" appended; all three files are
        // deleted for the given audio.
        String audioPath = pathProvider.getResourcePath(albumId, audioId);
        String tokenPath = pathProvider.getTokenPath(albumId, audioId);
        String tmpPath = audioPath + ".tmp";
        FILE.delete(audioPath);
        FILE.delete(tokenPath);
        FILE.delete(tmpPath);
    }

    @Override
    public AlbumAssetBean getOrderInfo(int albumId, int audioId) {
        String mTokenPath = null, mUrlPath = null;
        AlbumAssetBean assetBean = null;
        try {
            mTokenPath = pathProvider.getTokenPath(String.valueOf(albumId), audioId);
            mUrlPath = pathProvider.getUrlCachePath(String.valueOf(albumId), audioId);
            // saveOrderInfo writes the token as JSON passed through Util.encrypt, and it is read
            // back through the same call. The result is accepted only if the stored album and
            // audio ids match the request.
            assetBean = JsonUtils.parseObject(Util.encrypt(FILE.read(mTokenPath)), AlbumAssetBean.class);
            if (assetBean != null && assetBean.mAlbumId == albumId && assetBean.mAudioId == audioId) {
                assetBean.mUrl = Util.encrypt(FILE.read(mUrlPath));
                return assetBean;
            }
            // Mismatched ids or a null parse result return null without trying the fallback below.
            return null;
        } catch (Exception e) {
            LOG.e(e);
            // 回退: 按未加密的旧格式读取token
            if (!TextUtils.isEmpty(mTokenPath) && FILE.isExist(mTokenPath)) {
                try {
                    assetBean = new AlbumAssetBean();
                    assetBean.mToken = FILE.read(mTokenPath);
                    assetBean.mAlbumId = albumId;
                    assetBean.mAudioId = audioId;
                    // Fallback beans take the raw file contents as the token, take their ids from
                    // the arguments, and get token type "3".
                    assetBean.mTokenType = "3";
                    if (assetBean.mAlbumId == albumId && assetBean.mAudioId == audioId) {
                        if (!TextUtils.isEmpty(mUrlPath) && FILE.isExist(mUrlPath)) {
                            assetBean.mUrl = FILE.read(mUrlPath);
                        }
                        return assetBean;
                    }
                    return null;
                } catch (Exception e1) {
                    LOG.e(e1);
                    return assetBean;
                }
            }
            // Reached when the token path was never set or the file is missing; it returns
            // whatever the first attempt had assigned, which can be a parsed bean if the exception
            // came from reading the URL.
            return assetBean;
        }
    }

    @Override
    public boolean isDownloaded(int albumId, int audioId) throws Exception {
        return FILE.isExist(pathProvider.getResourcePath(String.valueOf(albumId), audioId));
    }

    @Override
    public void migrateDataSilently() {
        try {
            List<ClubAlbumItem> legacyAlbums = loadLegacyAlbums();
            // Nothing to migrate, so no new info files are written.
            if (legacyAlbums.isEmpty()) {
                return;
            }
            // 保存专辑详情到新的目录
            List<VoiceAlbumInfo> voiceAlbumInfos = toAlbumInfos(legacyAlbums);
            // Each album's info goes to its new path and its legacy info file is removed; chapter
            // files were already moved inside loadLegacyAlbums.
            for (VoiceAlbumInfo albumItem : voiceAlbumInfos) {
                String oldBookInfoPath = pathProvider.getLegacyBookInfoPath(albumItem.mVoiceAlbumId);
                String body = JSON.toJSONString(albumItem);
                writeInfoFile(oldBookInfoPath, pathProvider.getBookInfoPath(String.valueOf(albumItem.mVoiceAlbumId)), body);
            }
        } catch (Exception e) {
            LOG.e(e);
            LOG.E(TAG, "\u6570\u636e\u8fc1\u79fb\u5f02\u5e38 " + e.getMessage());
        }
    }

    @Override
    public void saveOrderInfo(AlbumAssetBean assetBean) {
        if (assetBean == null) {
            return;
        }
        String mUrlPath = pathProvider.getUrlCachePath(String.valueOf(assetBean.mAlbumId), assetBean.mAudioId);
        String mTokenPath = pathProvider.getTokenPath(String.valueOf(assetBean.mAlbumId), assetBean.mAudioId);
        FILE.createDir(mUrlPath);
        FILE.createDir(mTokenPath);
        // The token JSON is always written, but the URL file only when mUrl is non-empty, so
        // otherwise an earlier URL file for the same audio remains.
        FILE.writeFile(Util.encrypt(JsonUtils.toJSONString(assetBean)).getBytes(), mTokenPath);
        if (!StringUtil.isEmpty(assetBean.mUrl)) {
            FILE.writeFile(Util.encrypt(assetBean.mUrl).getBytes(), mUrlPath);
        }
    }

    @Override
    public void updateBookTimeStamp(final String albumId, final BatchDownloaderManager.TimeStampCallback callback) {
        final String bookInfoPath = pathProvider.getBookInfoPath(albumId);
        final File bookInfoFile = new File(bookInfoPath);
        // Each call starts a new thread, and the callback runs on that thread, not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing info file counts as success, with nothing to update.
                if (!bookInfoFile.exists()) {
                    callback.onTimeStampUpdated();
                    return;
                }
                String jsonInfo = FILE.read(bookInfoPath);
                if (!TextUtils.isEmpty(jsonInfo)) {
                    try {
                        VoiceAlbumInfo albumItem = PluginRely.jsonToObject(jsonInfo, VoiceAlbumInfo.class);
                        // Stamps the current time in milliseconds and rewrites the whole file,
                        // then runs the same cleaner that writeInfoFile uses.
                        albumItem.timeStamp = System.currentTimeMillis();
                        String body = JSON.toJSONString(albumItem);
                        File file = FILE.createDirWithFile(bookInfoPath);
                        FILE.writeFile(body.getBytes(), bookInfoPath);
                        new FileCleaner(file, ".a", MAX_FILE_COUNT, MAX_BACKUP_COUNT).check();
                    } catch (JSONCodeException e) {
                        // Parse failures report onTimeStampUpdateFailed and return before the
                        // success callback.
                        LOG.e(e);
                        callback.onTimeStampUpdateFailed();
                        return;
                    } catch (JSONException e) {
                        LOG.e(e);
                        callback.onTimeStampUpdateFailed();
                        return;
                    }
                }
                // Also reached when the file exists but is empty, so an empty file counts as
                // success without being rewritten.
                callback.onTimeStampUpdated();
            }
        }).start();
    }
}
