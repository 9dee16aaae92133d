/*
 * Converts audiobook data kept in an older file layout into album and chapter JSON files, and
 * manages per-chapter audio, token and URL cache files found through a path provider. Migration
 * runs in two passes: loadLegacyBooks scans the legacy directory, migrates each book's chapter
 * list as it goes and totals downloaded bytes, then migrateDataSilently turns the surviving books
 * into album records and writes them. Every JSON write deletes the legacy file first and then runs
 * a FileCleaner over the target directory. The remaining methods answer download checks, delete
 * chapters or books, refresh a stored timestamp on a background thread, and read or save order
 * tokens and URLs.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.batch.model.VoiceAlbumInfo;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.AlbumAssetBean;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.entity.MediaBookItem;
import com.torbedor.iReader.voice.entity.MediaChapterItem;
import com.torbedor.iReader.voice.entity.MediaDataResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AudioOfflineStore implements AlbumDownloadStore {
    public static final String TAG = "jr5";

    /**
     * Limits handed to each FileCleaner created after a JSON write, for files ending in ".a".
     */
    public static final int MAX_FILE_COUNT = 1000;
    public static final int MAX_KEEP_COUNT = 10;
    /**
     * Every path this store reads or writes is resolved through this provider, so replacing it
     * moves all storage together.
     */
    public PlayerPathProvider pathProvider = new TingPathProvider();

    public static Object LOCK = new Object();

    public MediaDataResult mediaDataResult;

    @Override
    public void migrateDataSilently() {
        try {
            List<MediaBookItem> books = loadLegacyBooks();
            if(books.isEmpty()){
                return;
            }
            List<VoiceAlbumInfo> voiceAlbumInfos = toAlbumInfoList(books);
            for (VoiceAlbumInfo voiceAlbumInfo : voiceAlbumInfos) {
                // The book-info write happens only after loadLegacyBooks has already migrated that
                // book's chapters, so a book's chapter file is rewritten before its info file.
                writeJsonFile(pathProvider.getLegacyBookInfoPath(voiceAlbumInfo.mVoiceAlbumId), pathProvider.getBookInfoPath(String.valueOf(voiceAlbumInfo.mVoiceAlbumId)),  JSON.toJSONString(voiceAlbumInfo));
            }
        }catch (Exception e){
            LOG.e(e);
            LOG.E(TAG, "数据迁移异常 " +e.getMessage());
        }
    }

    /**
     * Copies legacy book fields one-to-one; cover and picture URL get the same value, and the
     * album type is fixed at 26, the same value given to each migrated chapter.
     */
    private  List<VoiceAlbumInfo> toAlbumInfoList(List<MediaBookItem> books) {
        List<VoiceAlbumInfo> voiceAlbumInfos = new ArrayList<>();
        for (MediaBookItem book : books) {
            VoiceAlbumInfo albumInfo = new VoiceAlbumInfo();
            albumInfo.mVoiceAlbumId = book.mBookId;
            albumInfo.mAlbumName = book.mBookName;
            albumInfo.mTotalPrograms = String.valueOf(book.mChapterCount);
            albumInfo.mAuthor = book.mAuthor;
            albumInfo.mCoverPic = albumInfo.mPicUrl = book.mPicUrl;
            albumInfo.mPlayer = book.mPlayer;
            albumInfo.count = book.count;
            albumInfo.storageSpace = book.storageSpace;
            albumInfo.mAlbumType = String.valueOf(26);
            voiceAlbumInfos.add(albumInfo);
        }
        return voiceAlbumInfos;
    }

    /**
     * Builds one ChapterBean per legacy chapter, serializes the list and writes it as the
     * chapter-info file for the album.
     */
    private  void migrateChapters(int mAlbumId, String mBookName, List<MediaChapterItem> list) {
        List<ChapterBean> chapterBeans = new ArrayList<>();
        for (MediaChapterItem mediaChapterItem : list) {
            ChapterBean chapterBean = new ChapterBean();
            chapterBean.mBookId = mAlbumId;
            chapterBean.mChapterId = mediaChapterItem.mChapterId;
            chapterBean.mChapterName = mediaChapterItem.mChapterName;
            chapterBean.mBookName = mBookName;
            chapterBean.mType = 26;
            chapterBean.mDuration = mediaChapterItem.getDuration();
            chapterBean.isFree = mediaChapterItem.mIsFree?1:0;
            chapterBean.mSize = String.valueOf(mediaChapterItem.mSize);
            chapterBeans.add(chapterBean);
        }

        // Wraps the list in a response envelope with code 0 and an empty pageInfo, placing the
        // chapters under body.detail.programList.
        String json = "{\"code\":0,\"msg\":\"success\",\"body\":{\"commonHeader\":\"\",\"detail\":{\"pageInfo\":{},\"programList\":"+ JSON.toJSONString(chapterBeans) +"}}}";
        writeJsonFile(pathProvider.getLegacyChaptersInfoPath(mAlbumId),pathProvider.getChaptersInfoPath(String.valueOf(mAlbumId)), json);
        LOG.D(TAG, "迁移节目信息 " +JSON.toJSONString(chapterBeans));
    }

    /**
     * 完成音频书籍数据迁移
     */
    @Deprecated
    public static void writeJsonFile(String oldPath, String path,  String json) {
        // The legacy file is removed before the new one is written, so a failed write leaves
        // neither copy.
        FILE.deleteFileSafe(oldPath);
        File dir = FILE.createDirWithFile(path);
        FILE.writeFile(json.getBytes(), path);
        //无论有没有删除成功，都去检测下文件状态
        FileCleaner cleaner = new FileCleaner(dir, ".a", MAX_FILE_COUNT, MAX_KEEP_COUNT);
        cleaner.check();
    }

    @Deprecated
    private  MediaBookItem readLegacyBookInfo(String bookInfoFile) {
        MediaBookItem book = null;
        // Returns null when the file is missing, empty or unparseable; callers skip that book.
        if (new File(bookInfoFile).exists()) {
            String bookInfo = FILE.read(bookInfoFile);
            if (!TextUtils.isEmpty(bookInfo)) {
                try {
                    book = PluginRely.jsonToObject(bookInfo, MediaBookItem.class);
                } catch (JSONCodeException | JSONException e) {
                    LOG.e(e);
                }
            }
        }
        return book;
    }

    @Deprecated
    private  List<MediaChapterItem> readLegacyChapters(String legacyChaptersPath, int freenum) throws JSONCodeException, JSONException {
        List<MediaChapterItem> chapters = null;
        // A parse failure deletes the legacy chapter file and returns null, so the book is skipped
        // now and on later runs.
        if (FILE.isExist(legacyChaptersPath)) {
            try {
                String chapterInfo = FILE.read(legacyChaptersPath);
                chapters = ChapterXmlParser.pareChaptersXml(chapterInfo, freenum);
            } catch (Exception e) {
                LOG.e(e);
                FILE.delete(legacyChaptersPath);
            }
        }
        return chapters;
    }

    @Deprecated
    private  List<MediaBookItem> loadLegacyBooks() throws Exception {
        List<MediaBookItem> dataFromLocal = new ArrayList<>();
        String path = pathProvider.getFilesPath();
        if (!FILE.isDirExist(path)) {
            return dataFromLocal;
        }
        File fileDir = new File(path);
        // LinkedHashMap keeps books in directory-listing order, mapping book id to the chapter ids
        // found on disk.
        Map<Integer, List<Integer>> bookMap = new LinkedHashMap<>();
        // 先遍历点所有目录
        for (File bookFile : fileDir.listFiles()) {
            if (FILE.isDirExist(bookFile.getCanonicalPath())) {
                List<Integer> chapterList = new ArrayList<>();
                for (File chapter : bookFile.listFiles()) {
                    // Only files ending in ".abk" count as downloaded chapters; for "12.abk"
                    // lastIndexOf('.') is 2, so the id parsed is 12.
                    if (FILE.isExist(chapter.getCanonicalPath()) && !StringUtil.isEmptyNull(chapter.getName()) && chapter.getName().endsWith(".abk")) {
                        int end = chapter.getName().lastIndexOf(".");
                        chapterList.add(Integer.parseInt(chapter.getName().substring(0, end)));
                    }
                }
                if (!StringUtil.isEmptyNull(bookFile.getName())) {
                    bookMap.put(Integer.parseInt(bookFile.getName()), chapterList);
                }
            }
        }

        if (bookMap.isEmpty()) {
            return dataFromLocal;
        }

        // Books whose info or chapter files are missing or unreadable are skipped rather than
        // failing the run.
        for (Map.Entry<Integer, List<Integer>> entry : bookMap.entrySet()) {
            String infoFile = pathProvider.getLegacyBookInfoPath(entry.getKey());
            MediaBookItem book = readLegacyBookInfo(infoFile);
            if (book == null) {
                continue;
            }

            String chaptersFile = pathProvider.getLegacyChaptersInfoPath(book.mBookId);
            List<MediaChapterItem> chapters = readLegacyChapters(chaptersFile, book.mFreeChapterNum);
            if (chapters == null) {
                continue;
            }
            // Migrating chapters here also deletes that book's legacy chapter file through
            // writeJsonFile.
            migrateChapters(book.mBookId, book.mBookName, chapters);

            // File.length returns 0 for a missing file, so with chapter files of 1000, 2000 and
            // missing the total is 3000 while count is still 3.
            long size = 0;
            for (int chapterId : entry.getValue()) {
                String resourceName = pathProvider.getResourcePath(String.valueOf(book.mBookId), chapterId);
                File tmpFile = new File(resourceName);
                long length = tmpFile.length();
                size += length;
            }
            book.count = entry.getValue().size();
            book.storageSpace = size;
            dataFromLocal.add(book);
        }

        return dataFromLocal;
    }

    @Override
    public void updateBookTimeStamp(final String albumId, final BatchDownloaderManager.TimeStampCallback callback) {
        // The path is resolved on the caller's thread; the read-modify-write and the callback run
        // on a new thread, so callbacks arrive off the caller's thread.
        final String bookInfoPath = this.pathProvider.getBookInfoPath(albumId);
        final File bookFile = new File(bookInfoPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing or empty info file is not an error: nothing is written and
                // onTimeStampUpdated is still reported.
                if(bookFile.exists()){
                    String bookInfo = FILE.read(bookInfoPath);
                    if (!TextUtils.isEmpty(bookInfo)) {
                        try {
                            VoiceAlbumInfo voiceInfo = PluginRely.jsonToObject(bookInfo, VoiceAlbumInfo.class);
                            voiceInfo.timeStamp = System.currentTimeMillis();
                            String json = JSON.toJSONString(voiceInfo);
                            File dir = FILE.createDirWithFile(bookInfoPath);
                            FILE.writeFile(json.getBytes(), bookInfoPath);
                            FileCleaner cleaner = new FileCleaner(dir, ".a",
                                    MAX_FILE_COUNT, MAX_KEEP_COUNT);
                            cleaner.check();
                        } catch (JSONCodeException | JSONException e) {
                            LOG.e(e);
                            callback.onTimeStampUpdateFailed();
                            return;
                        }
                    }
                }
                callback.onTimeStampUpdated();
            }
        }).start();

    }

    @Override
    public boolean isDownloaded(int bookId, int chapterId) throws Exception {
        String resourceName = pathProvider.getResourcePath(String.valueOf(bookId), chapterId);
        return FILE.isExist(resourceName);
    }

    @Override
    public List<Integer> checkListDownloaded(int bookId, List<Integer> ctxMedias) {
        List<Integer> audios = new ArrayList<>();
        for (Integer mediaId : ctxMedias) {
            String resourceName = pathProvider.getResourcePath(String.valueOf(bookId), mediaId);
            if (FILE.isExist(resourceName)) {
                audios.add(mediaId);
            }
        }
        return audios;
    }

    @Override
    public void deleteChapter(String bookId, int chapterId) {
        String resourceName = pathProvider.getResourcePath(bookId, chapterId);
        String tokenFile = pathProvider.getTokenPath(bookId, chapterId);
        // A partial download sits beside the resource with a ".tmp" suffix, so it is removed along
        // with the finished file and its token.
        String tempFile = resourceName + ".tmp";
        FILE.delete(resourceName);
        FILE.delete(tokenFile);
        FILE.delete(tempFile);
    }




    @Override
    public void deleteBook(String bookId) {

        // Removes the book's whole download directory, then its play-task file, then clears player
        // state for type 26.
        String dir = pathProvider.getBasePath() + "files/" + bookId;
        FILE.deleteDirectorySafe(new File(dir));
        String bookInfo = pathProvider.getPlayTaskPath(bookId);
        FILE.delete(bookInfo);
        if(!StringUtil.isEmptyNull(bookId)){
            // The id must be numeric here; a non-numeric id makes Integer.parseInt throw after the
            // files are already deleted.
            ClubPlayerController.getInstance().clear(26,Integer.parseInt(bookId));
        }
    }

    @Override
    public AlbumAssetBean getOrderInfo(int albumId, int audioId) {
        AlbumAssetBean info = null;
        String token = null;
        String url = null;
        try {
            token = pathProvider.getTokenPath(String.valueOf(albumId), audioId);
            url = pathProvider.getUrlCachePath(String.valueOf(albumId), audioId);
            info = JsonUtils.parseObject(Util.encrypt(FILE.read(token)), AlbumAssetBean.class);
            if (info != null) {
                if (info.mAlbumId != albumId || info.mAudioId != audioId) {
                    return null;
                }
                // The URL is kept in its own cache file and read through Util.encrypt separately
                // from the token.
                info.mUrl = Util.encrypt(FILE.read(url));
            }
            return info;
        } catch (Exception e) {
            LOG.e(e);
            // Fallback when the token cannot be processed: the raw token text is used directly
            // with token type "3", and the raw URL file is read if present.
            if(!TextUtils.isEmpty(token)){
                if(FILE.isExist(token)){
                    try {
                        info = new AlbumAssetBean();
                        String readToken = FILE.read(token);
                        info.mToken =readToken;
                        info.mAlbumId = albumId;
                        info.mAudioId = audioId;
                        info.mTokenType = "3";
                        if (info.mAlbumId != albumId || info.mAudioId != audioId) {
                            return null;
                        }
                        if(!TextUtils.isEmpty(url) && FILE.isExist(url)) {
                            String readUrl = FILE.read(url);
                            info.mUrl = readUrl;
                        }
                    } catch (Exception exception) {
                        LOG.e(exception);
                    }
                }
            }
        }
        // Null if there was no token file or the fallback also failed; otherwise the fallback
        // bean, possibly without a URL.
        return info;
    }

    @Override
    public void saveOrderInfo(AlbumAssetBean info) {
        if (info == null) {
            return;
        }
        String url = pathProvider.getUrlCachePath(String.valueOf(info.mAlbumId), info.mAudioId);
        String token = pathProvider.getTokenPath(String.valueOf(info.mAlbumId), info.mAudioId);
        // Parent directories for both files are created before writing; the URL file is written
        // only when a URL is present, so an existing cached URL is otherwise kept.
        FILE.createDir(url);
        FILE.createDir(token);
        // The whole bean, including its URL field, is serialized into the token file, which
        // getOrderInfo later parses and checks by album and audio id.
        FILE.writeFile(Util.encrypt(JsonUtils.toJSONString(info)).getBytes(), token);
        if (!StringUtil.isEmpty(info.mUrl)) {
            FILE.writeFile(Util.encrypt(info.mUrl).getBytes(), url);
        }
    }

}
