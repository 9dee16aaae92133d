/*
 * Chooses which advertisement, if any, is patched into each chapter of one book.
 * check2LoadNextChapAdv calls requestChapAdvertise for a nearby chapter that no reply has covered
 * yet. httpListener parses the reply, marks its chapter range as loaded, stores and downloads each
 * ad, and maps it to chapters in AdvertiseCache. It then sends message 411 to the current handler
 * when the current chapter has an ad. loadJNIChapterPatchItem picks one valid ad per chapter, and
 * updateShowTimes keeps the counts that isShowLimitReached checks.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterAdvManager {
    public static final boolean ENABLED_FLAG = false;
    public static final int DEFAULT_INDEX = 0;

    public CachedHttpRequest httpRequest;

    /**
     * Filled with min_chapter to max_chapter from every accepted reply, so findUnloadedChapter
     * will not request those chapters again.
     */
    public Set<Integer> loadedChapters = new HashSet<>();//本地拥有的活动章节
    /**
     * Maps a chapter index to the ad id that updateShowTimes recorded as shown there.
     */
    public SparseArray<String> chapterAdIds = new SparseArray<>();
    /**
     * Maps an ad id to its number of counted shows during this manager's life.
     */
    public Map<String, Integer> showTimes = new HashMap<>();
    public String bookId = "";

    public int currentChapter = -1;

    public core bookCore;

    public AdvertiseCache advCache;

    public HttpEventListener httpListener;

    public ChapterAdvManager(String bookId) {
        this.httpListener = new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, final Object obj) {
                // Event 5 carries the reply body as a String. Only code "0" with a body is used,
                // and a range with min above max is ignored. optInt gives 0 for a missing bound,
                // so a body with neither bound marks only chapter 0.
                if (event == 5) {
                    if (obj == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObj = new JSONObject((String) obj);
                        String code = jsonObj.getString("code");
                        if (!"0".equals(code)) {// 接口请求失败
                            return;
                        }
                        JSONObject data = jsonObj.optJSONObject("body");
                        if (data == null) {
                            return;
                        }
                        int minChatper = data.optInt("min_chapter");//最小章节
                        int maxChapter = data.optInt("max_chapter");
                        if (minChatper > maxChapter) {
                            return;
                        }
                        // The range is recorded before ad_list is read, so a reply with no ads
                        // still stops further requests for those chapters.
                        for (int i = minChatper; i <= maxChapter; i++) {
                            loadedChapters.add(i);
                        }

                        JSONArray ads = data.optJSONArray("ad_list");
                        if (ads == null) {
                            return;
                        }
                        for (int i = 0; i < ads.length(); i++) {
                            try {
                                // A malformed ad entry is logged and skipped without stopping the
                                // remaining entries.
                                JSONObject advertise = ads.getJSONObject(i);
                                ChapterAdvUtil.updateAdvertise(bookId, advCache, advertise);
                                ChapterAdvUtil.downloadMaterial(bookId, advertise);
                                registerChapterRange(minChatper, maxChapter, advertise);
                            } catch (JSONException e) {
                                LOG.e(e);
                            }
                        }
                        // Until the cache has finished loading, the range update is skipped and
                        // the current chapter is checked again after 2000 ms instead.
                        if (!advCache.isCacheLoadFinished()) {
                            APP.getCurrHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkCurrentChapterAdv();
                                }
                            }, 2000L);
                        } else {
                            updateCacheRange(minChatper, maxChapter);
                        }
                    } catch (JSONException ex) {
                        LOG.E("chapAdv", ex.toString());
                    }
                } else if (event == 0) {
                    // Event 0 still marks the first request as finished and re-checks the current
                    // chapter on the handler.
                    advCache.setFirstRequestFinished(true);
                    APP.getCurrHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            checkCurrentChapterAdv();
                        }
                    });
                }
            }
        };

        this.bookId = bookId;
        this.advCache = new AdvertiseCache();
    }

    /**
     * Among ads that pass isChapterValid, the lowest errorCode wins and ties go to the later
     * startTime. For example, A(errorCode 1, startTime 100), B(1, 200) and C(2, 300) gives B.
     * Returns null when no ad passes. isChapterValid can delete expired ads or start downloads, so
     * this scan has side effects.
     */
    private DownloadInfo4 pickBestChapAdv(List<DownloadInfo4> list, int chapIndex) {

        DownloadInfo4 selected = null;
        for (int i = 0; i < list.size(); i++) {
            DownloadInfo4 downloadInfo = list.get(i);
            //删除过期的广告
            if (isChapterValid(downloadInfo, chapIndex)) {
                if (selected == null) {
                    selected = downloadInfo;
                } else if ((downloadInfo.errorCode < selected.errorCode) || (downloadInfo.errorCode == selected.errorCode && downloadInfo.startTime > selected.startTime)) {
                    selected = downloadInfo;
                }
            }
        }
        return selected;
    }

    /**
     * Maps the ad to chapter keys according to chapter_type. Type 0 covers min to max, and type 1
     * adds each comma-separated entry as given. Type 2 clips m-n ranges to [min, max] but adds
     * single entries unclipped; any other type adds nothing. For example, type 2 with min 5, max
     * 10 and chapters "3-7,12" gives 5, 6, 7 and 12.
     */
    private void registerChapterRange(int minChatper, int maxChapter, JSONObject advertise) {
        String adId = advertise.optString("ad_id", "");
        int scheduleVersion = advertise.optInt("schedule_version", -1);
        int scheduleType = advertise.optInt("chapter_type", -1);
        String chapters = advertise.optString("chapters", "");
        switch (scheduleType) {
            case 0:
                for (int i = minChatper; i <= maxChapter; i++) {
                    ChapterAdvUtil.addChapInMap(this.advCache, String.valueOf(i), adId, scheduleVersion);
                }
                break;
            case 1:
                if (TextUtils.isEmpty(chapters)) {
                    return;
                }
                String[] keys = chapters.split(",");
                for (String key : keys) {
                    ChapterAdvUtil.addChapInMap(this.advCache, key, adId, scheduleVersion);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(chapters)) {
                    return;
                }
                String[] ds = chapters.split(",");
                for (String d : ds) {
                    if (d.contains("-")) {
                        String[] ps = d.split("-");
                        // A range that fails to parse, such as "3-", is skipped.
                        try {
                            int m = Integer.parseInt(ps[0]);
                            int n = Integer.parseInt(ps[1]);
                            m = Math.max(minChatper, m);
                            n = Math.min(maxChapter, n);
                            for (int j = m; j <= n; j++) {
                                ChapterAdvUtil.addChapInMap(this.advCache, String.valueOf(j), adId, scheduleVersion);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        ChapterAdvUtil.addChapInMap(this.advCache, d, adId, scheduleVersion);
                    }
                }
                break;
            default:
                break;
        }
    }

    private int getCurrentChapterIndex() {
        // With a core, the result is getChapIndexCur() plus one; for EBK3 books, getChapIndexCur()
        // is first mapped through getChapterCatalogIndex and then one is added. For example,
        // getChapIndexCur() 4 gives 5, or getChapterCatalogIndex(4) + 1 for EBK3. Without a core,
        // currentChapter is returned.
        int chapterIndex = bookCore == null ? currentChapter : bookCore.getChapIndexCur() + 1;
        if (bookCore != null && bookCore.getBookInfo() != null && bookCore.getBookInfo().mIsFromEBK3Book) {
            chapterIndex = bookCore.getChapterCatalogIndex(chapterIndex - 1) + 1;
        }
        return chapterIndex;
    }

    /**
     * Returns the first chapter in [from, to] not yet requested, plus one, e.g. from=4, to=6 with only 4
     * requested gives 6; returns -1 when all are requested.
     */
    private int findUnloadedChapter(int from, int to) {
        for (int chapIndex = from; chapIndex <= to; chapIndex++) {
            if (!loadedChapters.contains(chapIndex)) {
                return chapIndex + 1;
            }
        }
        return -1;
    }

    /**
     * Limits are keyed by the ad's priority as a string, and a limit of 0 means unlimited. Before
     * showTimes has an entry for that key, width caps the cache's session count. After that,
     * height caps showTimes, except on the chapter recorded for that key in chapterAdIds. For
     * example, height 3 with a count of 3 hides the ad on new chapters.
     */
    private boolean isShowLimitReached(DownloadInfo4 downloadInfo, int currentChaterIndex) {
        String priority = String.valueOf(downloadInfo.priority);
        if (!showTimes.containsKey(priority)) {
            if (downloadInfo.width == 0) {
                return false;
            } else if (this.advCache.getSessionCount(String.valueOf(downloadInfo.priority)) >= downloadInfo.width) {
                return true;
            }
        } else if (downloadInfo.height == 0) {
            return false;
        } else if (this.chapterAdIds.indexOfKey(currentChaterIndex) >= 0 && priority.equals(this.chapterAdIds.get(currentChaterIndex))) {
            return false;
        } else if (this.showTimes.get(priority) >= downloadInfo.height) {
            return true;
        }
        return false;
    }

    private void checkCurrentChapterAdv() {
        int currentChaterIndex = getCurrentChapterIndex();
        // Message 411 is sent only when the cache has loaded and holds an ad for the current
        // chapter.
        if (this.advCache.isCacheLoadFinished() && this.advCache.hasAdvertiseOnChapter(currentChaterIndex)) {
            APP.getCurrHandler().sendEmptyMessage(411);
        }
    }

    private void updateCacheRange(int min, int max) {

        this.advCache.update(min, max);
        this.advCache.setFirstRequestFinished(true);
        // 判断当前章节是否在这个范围内
        if (currentChapter >= min && currentChapter <= max) {
            APP.getCurrHandler().sendEmptyMessage(411);
        }
    }

    public void check2LoadNextChapAdv(int chapterNum) {
        // Nothing is requested in free mode, without a book id, or when the chapter has not
        // changed.
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            return;
        }
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        if (this.currentChapter == chapterNum) {
            return;
        }
        this.currentChapter = chapterNum;
        // The window runs from the previous chapter, clamped to 1, to the next one. For example,
        // chapter 1 checks 1 to 2, and if 1 is unloaded it requests chapter 2.
        int prevChapterNum = Math.max(this.currentChapter - 1, 1);
        int nextChapterNum = this.currentChapter + 1;
        int unloadedChapter = findUnloadedChapter(prevChapterNum, nextChapterNum);
        if (unloadedChapter != -1) {
            requestChapAdvertise(unloadedChapter);
        }
    }

    public void checkToClearDir() {
        if (TextUtils.isEmpty(bookId)) {
            return;
        } else {
            File albumDir = new File(ChapterAdvUtil.getAdvDir(bookId));
            String[] files = albumDir.list();
            // File.list returns null when the path is not a readable directory, so the clear runs
            // on null as well as on an empty listing.
            if (files == null || files.length == 0) {
                ChapterAdvUtil.clearChapAdvDir(bookId);
            }
        }
    }


    public boolean isChapterValid(DownloadInfo4 downloadInfo, int currentChaterIndex) {
        // The checks run in order. Expired ads are removed with their material. Premature ads and
        // ads over their show limit are rejected. The material must then have a URL and a local
        // file. A missing file starts a download and rejects the ad for now, so the ad can qualify
        // on a later call.
        if (ChapterAdvUtil.isOutOfDate(downloadInfo)) {//  过期
            ChapterAdvUtil.deleteAdvertise(bookId, downloadInfo);
            ChapterAdvUtil.deleteMaterial(bookId, downloadInfo);
            return false;
        } else if (ChapterAdvUtil.isPremature(downloadInfo)) { // 未到期
            return false;
        } else if (isShowLimitReached(downloadInfo, currentChaterIndex)) { // 展示次数用完
            return false;
        }
        String resUrl = ChapterAdvUtil.getMaterialUrl(downloadInfo);
        if (TextUtils.isEmpty(resUrl)) {
            return false;
        }
        String resLocalPath = ChapterAdvUtil.getMaterialPath(bookId, resUrl);
        if (!FILE.isExist(resLocalPath)) {//资源不存在需要下载资源
            ChapterAdvUtil.downloadSourceFile(resUrl, resLocalPath);
            return false;
        } else {
            return true;
        }
    }

    public void loadCache() {
        this.advCache.loadCache(bookId);
    }


    public JNIChapterPatchItem loadJNIChapterPatchItem(int chapIndex) {
        try {
            List<DownloadInfo4> chapAdvertises = advCache.queryChapAdvertises(bookId, chapIndex);
            // Returns null when no ads are cached or after any Throwable, which is logged.
            if (chapAdvertises != null && chapAdvertises.size() != 0) {
                DownloadInfo4 bestAdvertise = pickBestChapAdv(chapAdvertises, chapIndex);
                return ChapterAdvUtil.generateJNIChapterPatchItem(bookId, bestAdvertise);
            }
        } catch (Throwable e) {
            LOG.E("chapAdv", e.toString());
        }
        return null;
    }

    public void requestChapAdvertise(int chapterNum) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        // Only one request is held at a time; any previous request is cancelled first, and all
        // requests share httpListener.
        if (httpRequest != null) {
            httpRequest.cancel();
        }
        chapterNum = Math.max(chapterNum, 1);
        httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(httpListener);
        String url = ChapterAdvUtil.getRequestUrl(URL.URL_CHAP_ADVERTISE, bookId, String.valueOf(chapterNum));
        httpRequest.getUrlString(url);
    }

    public void saveChapAdvMap() {
        this.advCache.save(bookId);
    }

    public void setCore(core bookCore) {
        this.bookCore = bookCore;
    }

    public void updateShowTimes(String adId) {
        // The first show of an id sets its count to 1, records the chapter and adds one to the
        // cache's session count. Later shows add one only if the current chapter has no recorded
        // id yet. For example, shows on chapters 3, 3 and 4 give a count of 2 and one session
        // increment.
        int currentChaterIndex = getCurrentChapterIndex();
        if (this.showTimes.containsKey(adId)) {
            // 当前章节还没被更新
            if (this.chapterAdIds.indexOfKey(currentChaterIndex) < 0) {
                this.chapterAdIds.put(currentChaterIndex, adId);
                Integer times = this.showTimes.get(adId);
                times++;
                this.showTimes.put(String.valueOf(adId), times);
            }
        } else {
            this.showTimes.put(String.valueOf(adId), 1);
            this.chapterAdIds.put(currentChaterIndex, adId);
            this.advCache.updateSessionCountAddOne(adId);
        }
    }
}
