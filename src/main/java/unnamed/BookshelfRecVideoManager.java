/*
 * Keeps the bookshelf's recommended video in static fields and stores fetched videos in shared
 * preferences as a JSON array, newest first. A second preference key records whether a request was
 * made before and after noon today. requestVideo sends at most one request in each half of the
 * day, and only on success does it record the request and pass the response to parseVideoData.
 * parseVideoData shows a new video at once if none is shown and otherwise parks it in sVideoCache,
 * then adds it to the stored list. updateVideoDataIfNeeded later swaps the parked video in on the
 * main thread, and clearAllData wipes everything when the account changes.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ViewHeadLayout;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.sign.DigestVideoLayout;
import com.torbedor.iReader.sign.helper.VideoInfo;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BookshelfRecVideoManager {

    /**
     * Number of entries loadVideoCache keeps, counted from the front of the list, where the newest
     * entries are.
     */
    public static final int MAX_CACHE_COUNT = 6;
    /**
     * Replaced directly only when it is null; otherwise new data waits in sVideoCache until
     * updateVideoDataIfNeeded swaps it in.
     */
    public static VideoInfo sVideoInfo = null;// 当前展示的视频数据
    /**
     * Compared with the current account name in onAccountChanged to decide whether all data must
     * be cleared.
     */
    public static String sCurrUserName = null; // 视频所属的用户
    /**
     * While this is non-null, updateVideoFromCache does nothing, so a pending video is not
     * overwritten from storage.
     */
    public static VideoInfo sVideoCache = null;// 待替换的视频数据
    /**
     * Used by getSignLayoutHeight in super big font mode instead of the dimension resources.
     */
    public static int sBigFontSignLayoutHeight = 0;        // 超大字体模式下，书架sign高度
    public static int sReserveFlag = 0;
    /**
     * Added only when getSignLayoutHeight is called with isNightMode true and healthy mode is off.
     */
    public static int sExtraSignHeight = 0;        // sign 额外追加的高度

    public static void LOG(String msg) {
        LOG.E("书架视频推荐", msg);
    }

    public static VideoInfo getVideo() {
        return sVideoInfo;
    }

    public static VideoInfo setVideo(VideoInfo info) {
        sVideoInfo = info;
        return sVideoInfo;
    }

    /**
     * 绑定书架视频数据到指定的视图
     *
     * @param video
     */
    public static void bindVideoData(DigestVideoLayout video) {
        // Does nothing when there is no valid current video, so the view keeps whatever it showed
        // before.
        if (video == null || sVideoInfo == null || !sVideoInfo.isValid()) {
            return;
        }
        video.displayData(sVideoInfo);
    }

    /**
     * 获取当前缓存数据所属的用户名
     *
     * @return
     */
    public static String getCurrUserName() {
        return sCurrUserName;
    }

    /**
     * 删除指定数据
     *
     * @param videoId
     */
    public static void clearVideo(int videoId) {
        // The list is freshly decoded from preferences, so the removal counts only once
        // saveVideoCache writes it back.
        List<VideoInfo> videoCache = loadVideoCache();
        if (videoCache == null || videoCache.isEmpty()) {
            return;
        }
        int deletePos = -1;// 待删除数据的位置
        VideoInfo info = null;
        // Stops at the first matching id, so a later entry with the same id stays.
        for (int i = 0; i < videoCache.size(); i++) {
            info = videoCache.get(i);
            if (info != null && info.videoId == videoId) {
                deletePos = i;
                break;
            }
        }
        // Preferences are rewritten only when a match was found; if the list ends up empty,
        // saveVideoCache removes the key.
        if (deletePos >= 0) {
            LOG("刪除指定数据 : videoId = " + videoId + " deletePosition " + deletePos);
            videoCache.remove(deletePos);
            saveVideoCache(videoCache);
        }
    }

    public static String setCurrUserName(String name) {
        sCurrUserName = name;
        return sCurrUserName;
    }

    public static VideoInfo setTemp(VideoInfo info) {
        sVideoCache = info;
        return sVideoCache;
    }

    public static void saveVideoToCache(VideoInfo data) {
        addVideoToCache(data);
    }

    public static void recordRequest() {
        recordRequestCount();
    }

    /**
     * 是否开启功能
     *
     * @return
     */
    public static boolean isEnabled() {
        // Always true here, so onAppInit never clears data and onAppInitBeforeEnterBookshelf
        // always tries the stored video.
        return true;
    }

    /**
     * 获取当前sign布局高度
     *
     * @param isNightMode 是否追加额外高度
     * @param signType    当前布局类型
     * @return sign 高度
     */
    public static int getSignLayoutHeight(boolean isNightMode, int signType) {
        // Height is the top dimension plus a bottom part chosen by signType: 2 gives the video
        // player height, 3 the long picture dimension, and 1 or any other value the regular bottom
        // dimension. sExtraSignHeight is added when isNightMode is true. In healthy mode both
        // additions are skipped, and MARGIN_LARGE is added in every branch.
        int height;

        // In super big font mode, signType and isNightMode are ignored.
        if (Util.BigFontUtils.isSuperBigFontMode()) {
            return sBigFontSignLayoutHeight + ViewHeadLayout.MARGIN_LARGE;
        } else {
            height = APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.sign_layout_top_height);
            // 非健康模式才追加签名区域高度
            if (!DBUtils.isHealthyMode()) {
                if (signType == 2) {
                    height += getVideoSignHeight();
                } else if (signType == 1) {
                    height += APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.sign_layout_bottom_height);
                } else if (signType == 3) {
                    height += APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.sign_layout_bottom_long_pic_height);
                } else {
                    height += APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.sign_layout_bottom_height);
                }
                if (isNightMode) {
                    height += sExtraSignHeight;
                }
            }
            return height + ViewHeadLayout.MARGIN_LARGE;
        }
    }

    /**
     * 获取Video info
     *
     * @return
     */
    public static VideoInfo getVideoInfo() {
        if (sVideoInfo != null && sVideoInfo.isValid()) {
            return sVideoInfo;
        }
        return null;

    }

    /**
     * 获取当前书架签名区域中视频播放器高度
     *
     * @return
     */
    public static int getVideoSignHeight() {
        // Folding screens and pads use a fixed dimension instead of one scaled to the screen
        // width.
        if (HwPadHelper.isFoldingScreenOrPad()) {
            return APP.getAppContext().getResources().getDimensionPixelSize(R.dimen.video_layout_height);
        }
        int screenWidth = DeviceInfor.DisplayWidth(APP.getCurrActivity() == null ? APP.getAppContext() : APP.getCurrActivity());//屏幕宽
        // 702/1248 equals 9/16, so the player keeps a 16:9 shape across the screen width minus
        // 24dp on each side. If the width is 1080 and dipToPixel2(24) returns 72, then (1080 -
        // 144) * 702 / 1248 = 657072 / 1248. Int division gives 526 before Math.round runs.
        return Math.round((screenWidth - Util.dipToPixel2(24) * 2) * 702 / 1248);
    }

    /**
     * 解析服务端数据
     *
     * @param result
     */
    public static void parseVideoResponse(Object result) {
        parseVideoData(result);
    }

    /**
     * 处理用户来回切换或多个iReader帐号切换时的数据异常
     */
    public static void clearAllData() {
        // Runs on the UI thread, where the other paths also write these fields. It also removes
        // the request record, so the next user starts with a full quota.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG("清空所有数据");
                setVideo(null);
                setCurrUserName(null);
                setTemp(null);
                saveVideoCache(null);
                SPHelperTemp.getInstance().removeKey("SP_KEY_BOOKSHELF_REC_VIDEO_REQUEST");
            }
        });
    }

    /**
     * 请求书架视频推书接口
     */
    public static void requestVideo() {
        // Checks the half-day quota before the user name; neither failure records anything.
        if (!canRequest()) {
            return;
        }
        if (StringUtil.isEmptyNull(PluginRely.getUserName())) {
            LOG("请求书架视频推书接口, 跳过（未拿到i号）");
            return;
        }
        LOG("请求书架视频推书接口, start");

        CachedHttpRequest r = new CachedHttpRequest();
        r.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                // Only event 5 records the request, so a failed request (event 0) does not use up
                // the current half-day slot. Other events are ignored.
                switch (event) {
                    case 0:
                        LOG("请求书架视频推书接口，失败，data=" + data);
                        break;
                    case 5:
                        LOG("请求书架视频推书接口，成功，data=" + data);
                        recordRequest();
                        parseVideoResponse(data);
                        break;
                }
            }
        });

        StringBuilder sb = new StringBuilder(URL.URL_BOOKSHELF_REC_VIDEO);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("usr", PluginRely.getUserName());// 用户名
        map.put("from", "hwbookshelf");
        PluginRely.addSignParam(map);
        sb.append(Util.getUrledParamStr(map, "usr"));
        String url = URL.appendURLParam(sb.toString());
        LOG("请求书架视频推书接口，url =" + url);
        r.getUrlString(url, 2, 1);

    }

    /**
     * 获取当前小时字符串，yyyyMMddHH
     *
     * @return
     */
    public static String getHourKey() {
        // With the usual pattern letters, characters 0-7 hold the day and 8-9 hold the 24-hour
        // hour. canRequest and recordRequestCount split the key at index 8.
        long time = System.currentTimeMillis();
        Date data = new Date(time);
        String hourKey = Util.getTimeFormatStr(data, "yyyyMMddHH");
        return hourKey;
    }

    /**
     * 获取最新的一条video
     *
     * @return
     */
    public static VideoInfo getLatestVideo() {
        List<VideoInfo> videoCache = loadVideoCache();
        if (videoCache == null || videoCache.isEmpty()) {
            return null;
        }
        // Index 0 is the newest entry because addVideoToCache inserts at the front.
        return videoCache.get(0);
    }

    /**
     * 加载数据缓存
     *
     * @return
     */
    public static List<VideoInfo> loadVideoCache() {
        String cachedJson = SPHelperTemp.getInstance().getString("SP_KEY_BOOKSHELF_REC_VIDEO_DATA", "");
        LOG("读取数据缓存  " + cachedJson + "");
        // A missing key reads as the empty default and yields null, not an empty list.
        if (StringUtil.isEmptyNull(cachedJson)) {
            return null;
        }
        try {
            String errInfo = "";
            JSONArray array = JSON.parseArray(cachedJson);
            if (array.isEmpty()) {
                return null;
            }
            VideoInfo tmp = null;
            List<VideoInfo> datas = new ArrayList<VideoInfo>();
            // Entries that fail to decode, have expired or are invalid are logged and skipped, and
            // the rest still load. The filtered list is not written back here.
            for (int i = 0; i < array.size(); i++) {

                tmp = JSON.parseObject(array.get(i).toString(), VideoInfo.class);
                if (tmp == null) {
                    errInfo = "读取数据缓存" + "，转换后对象为空";
                } else if (tmp.isExpire()) {
                    errInfo = "读取数据缓存, 数据过期，过期时间=" + DATE.getDateYMDHMS(tmp.expireTimestamp);
                } else if (!tmp.isValid()) {
                    errInfo = "读取数据缓存" + ", 数据无效";
                } else {
                    LOG("读取数据缓存, 成功, " + "第 " + i + " 条" + " videoId=" + tmp.videoId);
                    datas.add(tmp);
                }

                if (!StringUtil.isEmptyNull(errInfo)) {
                    LOG(errInfo + ", 失败 " + "第 " + i + " 条" + ", videoId=" + tmp.videoId);
                }
            }
            // 缓存最多只保留 MAX_CACHE_COUNT 条数据
            if (!datas.isEmpty() && datas.size() > MAX_CACHE_COUNT) {
                // Removes from the end, so the newest MAX_CACHE_COUNT entries stay.
                for (int i = datas.size(); i > MAX_CACHE_COUNT; i--) {
                    datas.remove(i - 1);
                }
            }
            return datas;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否需要显示
     *
     * @return
     */
    public static boolean needShow() {

        LOG("needShow" + (sVideoInfo == null ? "sVideoInfo = null" : " sVideoInfo nut null"));
        if (sVideoInfo != null) {
            LOG("needShow" + (sVideoInfo.isValid() ? "sVideoInfo.valid" : " sVideoInfo. nut Valid "));
        }
        // Same test as getVideoInfo() != null; the lines above it only log.
        return sVideoInfo != null && sVideoInfo.isValid();
    }

    /**
     * 判断是否可以请求
     * <p>
     * Note：12点前、12点后各最多请求1次
     *
     * @return true ，可以请求，false,不能请求
     */
    public static boolean canRequest() {
        // The record is the 8-character day followed by one flag for before noon and one for after
        // noon. For example, today's day plus "10" means only the morning request was made. A
        // record from another day does not match the prefix, so requesting is allowed.
        String record = SPHelperTemp.getInstance().getString("SP_KEY_BOOKSHELF_REC_VIDEO_REQUEST", "");
        LOG("读取请求次数缓存，str=" + record);
        if (!StringUtil.isEmptyNull(record)) {
            try {
                String now = getHourKey();
                if (record.startsWith(now.substring(0, 8))) {
                    // The hours are two zero-padded digits, so comparing strings works: "09" <
                    // "12" selects the morning flag at index 8, and "12" through "23" select the
                    // afternoon flag at index 9.
                    if (now.substring(8).compareTo("12") < 0) {
                        return !record.substring(8, 9).equals("1");
                    } else {
                        return !record.substring(9, 10).equals("1");
                    }
                }
            } catch (Exception e) {
                LOG("读取请求次数缓存, e=" + e.getMessage());
                // A record too short to slice is reset to empty, and the method then returns true.
                SPHelperTemp.getInstance().setString("SP_KEY_BOOKSHELF_REC_VIDEO_REQUEST", "");
            }
        }
        return true;
    }

    /**
     * 帐号发生了变化，通知相关方
     */
    public static void onAccountChanged() {
        String name = PluginRely.getUserName();
        LOG("帐号变动，cur=" + name + "，old=" + sCurrUserName);
        // TextUtils.equals treats two nulls as equal, so staying logged out does not clear
        // anything.
        if (!TextUtils.equals(name, sCurrUserName)) {
            clearAllData();
        }
    }

    /**
     * 进入app
     */
    public static void onAppInit() {
        if (!isEnabled()) {
            clearAllData();
        }
    }

    /**
     * 进入书架之前
     */
    public static void onAppInitBeforeEnterBookshelf() {
        boolean isEnabled = isEnabled();
        // The user is set before the cache is read, so getCurrUserName names whoever is active
        // while the stored video is shown.
        sCurrUserName = PluginRely.getUserName();
        LOG("9号任务开关，" + isEnabled);
        if (isEnabled) {
            final VideoInfo latest = getLatestVideo();
            if (latest != null) {
                LOG("读取缓存数据 " + "最新的一条 : videoId = " + latest.videoId + "");

                // 在主线程设置数据
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setVideo(latest);
                        LOG("解析已有数据成功，用户:" + getCurrUserName());
                    }
                });
            }
        }
    }

    /**
     * 存储数据
     *
     * @param videoInfoList 数据缓存
     */
    public static void saveVideoCache(List<VideoInfo> videoInfoList) {
        // A null or empty list removes the key instead of storing "[]", so loadVideoCache takes
        // its empty-default path.
        if (videoInfoList == null || videoInfoList.isEmpty()) {
            SPHelperTemp.getInstance().removeKey("SP_KEY_BOOKSHELF_REC_VIDEO_DATA");
            LOG("清除数据缓存");
            return;
        }
        String json = JSON.toJSONString(videoInfoList);
        SPHelperTemp.getInstance().setString("SP_KEY_BOOKSHELF_REC_VIDEO_DATA", json);
        LOG("设置数据缓存, str=" + json + "");
    }

    /**
     * 添加数据到缓存
     *
     * @param data
     */
    public static void addVideoToCache(VideoInfo data) {
        if (data == null) {
            return;
        }
        LOG("设置数据缓存, videoId=" + data.videoId + "");
        // Loading first drops expired and invalid entries, so adding also prunes the stored list.
        // The new entry goes to index 0 without any check for a duplicate id.
        List<VideoInfo> videoCache = loadVideoCache();
        if (videoCache != null) {
            videoCache.add(0, data);
        } else {
            videoCache = new ArrayList<VideoInfo>();
            videoCache.add(data);
        }
        saveVideoCache(videoCache);
    }

    /**
     * 记录数据请求次数
     */
    public static void recordRequestCount() {
        // Example: a morning call with today's record ending in "01" gives isRequested {true,
        // true}, which is saved as today plus "11". A record from another day is ignored and
        // replaced, with only the current slot set.
        String record = SPHelperTemp.getInstance().getString("SP_KEY_BOOKSHELF_REC_VIDEO_REQUEST", "");
        try {
            String now = getHourKey();
            String prefix = now.substring(0, 8);
            boolean before12 = now.substring(8).compareTo("12") < 0;
            boolean[] isRequested = null;
            if (before12) {// 12点前，记录第一次
                isRequested = new boolean[]{true, false};
                if (!StringUtil.isEmptyNull(record) && record.startsWith(prefix)) {
                    isRequested[1] = record.substring(9, 10).equals("1");// 保留12点后的记录
                }
            } else {// 12点后，记录第二次
                isRequested = new boolean[]{false, true};
                if (!StringUtil.isEmptyNull(record) && record.startsWith(prefix)) {
                    isRequested[0] = record.substring(8, 9).equals("1");// 保留12点前的记录
                }
            }

            // 重新生成数据
            record = prefix + (isRequested[0] ? "1" : "0") + (isRequested[1] ? "1" : "0");
            LOG("设置请求次数缓存, str=" + record);
            SPHelperTemp.getInstance().setString("SP_KEY_BOOKSHELF_REC_VIDEO_REQUEST", record);
        } catch (Exception e) {
            LOG("设置请求次数缓存, e=" + e.getMessage());
        }
    }

    /**
     * 尝试更新VideoInfo
     *
     * @return
     */
    public static boolean updateVideoDataIfNeeded() {
        // The fields are otherwise written from UI-thread runnables. A call from another thread
        // returns false and leaves the pending video untouched.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LOG("更新数据源失败：非UI线程调用");
            return false;
        }

        // Returning true tells the caller the displayed video changed, so it should rebind the
        // view.
        if (sVideoCache != null) {
            sVideoInfo = sVideoCache;
            sVideoCache = null;
            return true;
        }
        return false;
    }

    /*
     * 从缓存更新视频数据
     */
    public static void updateVideoFromCache() {

        if (sVideoCache != null) {
            return;
        }

        final VideoInfo latest = getLatestVideo();
        if (latest == null) {
            // An empty cache clears the current video on the UI thread.
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sVideoInfo = null;
                }
            });
            return;
        }
        // 在主线程更新数据
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the newest stored video is the one already shown, it is deleted from storage
                // and the method runs again on the next entry. If only that video was stored, the
                // second pass finds the cache empty and sets sVideoInfo to null.
                if (getVideo() != null && getVideo().videoId == latest.videoId) {
                    clearVideo(latest.videoId);
                    updateVideoFromCache();
                } else {
                    // Same rule as parseVideoData: set the video directly if none is shown,
                    // otherwise park it in sVideoCache.
                    if (getVideo() == null) {
                        setVideo(latest);
                        setCurrUserName(PluginRely.getUserName());
                    } else {
                        setTemp(latest);
                    }
                }
            }
        });
    }

    /**
     * 解析服务端返回数据
     *
     * @param data_JSON_String
     */
    public static void parseVideoData(Object data_JSON_String) {
        final VideoInfo videoInfo;
        try {
            // The cast needs a String; any other type throws and ends in the catch log.
            JSONObject json = new JSONObject((String) data_JSON_String);

            final VideoInfo info;
            // Only code 0 goes on. Any other code, or a VideoInfo that fails isValid, falls
            // through to the failure log, while a missing body returns silently.
            if (json.optInt("code") == 0) {//0成功
                JSONObject object = json.optJSONObject("body");
                if (object == null) {
                    return;
                }
                info = new VideoInfo();
                JSONObject videoJson = object.optJSONObject("video");
                info.videoId = videoJson.optInt("id");
                info.videoTitle = videoJson.optString("title");
                info.videoCoverUrl = videoJson.optString("coverUrl");
                info.videoOnlineUrl = videoJson.optString("onlineUrl");
                info.videoTime = videoJson.optInt("time");
                info.videoSize = videoJson.optInt("size");
                info.videoHeadPic = videoJson.optString("headPic");

                // The book section is optional; without it the book fields keep their defaults.
                JSONObject bookJson = object.optJSONObject("book");
                if (bookJson != null) {
                    info.bookId = bookJson.optInt("bookId");
                    info.jumpUrl = bookJson.optString("url");
                    info.bookName = bookJson.optString("name");
                    info.bookCover = bookJson.optString("pic");
                    info.bookAuthor = bookJson.optString("author");
                }
                // loadVideoCache later drops entries whose expiry timestamp has passed.
                info.updateExpireTimestamp();
                videoInfo = info;

                if (videoInfo.isValid()) {
                    IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A response whose id matches the displayed video is neither shown
                            // again nor stored.
                            if (getVideo() != null && getVideo().videoId == videoInfo.videoId) {
                                LOG("parseData, 新获取数据与当前已有数据一致，忽略");
                            } else {
                                LOG("parseData, 新获取数据 videoId=" + videoInfo.videoId + ", 过期时间=" + DATE.getDateYMDHMS(videoInfo.expireTimestamp) + ", 用户:" + PluginRely.getUserName());
                                if (getVideo() == null) {
                                    setVideo(videoInfo);
                                    setCurrUserName(PluginRely.getUserName());
                                } else {
                                    setTemp(videoInfo);
                                }

                                // Stored even when only parked, so the stored list also holds
                                // videos not yet shown.
                                saveVideoToCache(videoInfo);
                            }
                        }
                    });
                    return;
                }
            }
            LOG("parseData, 失败" + ", data=" + data_JSON_String + "");
        } catch (Exception e) {
            LOG("parseData, e=" + e.getMessage() + "，data=" + data_JSON_String + "");
        }
    }
}
