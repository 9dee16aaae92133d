/*
 * Keeps the slide configuration in a process-wide singleton. The constructor fills slides and
 * bannerUrl from a cached message, or from a bundled asset when that fails, and onParse later
 * replaces them with newly received configuration. After each successful re-parse, the version of
 * the PDF plug-in entry is compared with a stored local version and the result is kept as a stored
 * flag. Separately, onParseExperienceConfig decides whether to fetch an experience ranking, which
 * is stored per user with today's date and passed to slideListener. getData and setData act only
 * on the main thread.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideDataManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    public static volatile SlideDataManager instance;

    /**
     * Receives slide lists from parseSlideData and ranking values from requestExperienceRanking;
     * when it is null, nobody is notified.
     */
    public ExperienceRankingListener slideListener;

    public AtomicBoolean loadAllowed = new AtomicBoolean(true);
    public static final String LOG_TAG = "SlideDataManager";
    public String bannerUrl;

    /**
     * slide 配置数据
     */
    public ArrayList<RowList> slides;

    public static final String CONFIG_FILE_NAME = "slide_config.xml";
    /**
     * Minimum version passed to PackageCacheStore, together with the key "8", when loadConfig
     * looks up cached configuration.
     */
    public static int MIN_VERSION = 77670;
    public boolean needForceRefresh = false;

    /**
     * Parsing runs inside the constructor, so the first getInstance call pays for the cache
     * lookup, the parse and possibly the asset read on its own thread.
     */
    public SlideDataManager() {
        loadConfig();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops a thread
     * that waited on the lock from building a second instance.
     */
    public static SlideDataManager getInstance() {
        if (instance == null) {
            synchronized (SlideDataManager.class) {
                if (instance == null) {
                    instance = new SlideDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 配置文件获取
     */
    private void loadConfig() {
        // The cached configuration is tried first. An empty value or the text "ok" (any case)
        // leaves inputStream null; the parser is still called, and if it reports failure the
        // bundled asset is parsed instead.
        InputStream inputStream = null;
        try {
            String info = PackageCacheStore.getInstance().getMsgWithMinVersion(
                    String.valueOf(8), MIN_VERSION);
            if (!StringUtil.isEmptyNull(info) && !info.equalsIgnoreCase("ok")) {
                inputStream = new ByteArrayInputStream(info.getBytes("UTF-8"));
            }
            SlideConfigParser parser = new SlideConfigParser();
            boolean bOk = parser.onParser(inputStream, false);
            if (bOk) {
                bannerUrl = parser.getBannerURL();
                slides = parser.getArrayList();
                bannerUrl = parser.getBannerURL();
            } else {
                // inputStream is switched to the asset stream so the finally block closes it,
                // while the parser reads a new stream over the rewritten text.
                inputStream = APP.getAppContext().getAssets().open(CONFIG_FILE_NAME);
                // the bundled plug-ins' downloads stand on the configured server
                String bundled = Util.readString(inputStream)
                        .replace(URL.DEFAULT_BASE_URL, URL.BASE_URL);
                bOk = parser.onParser(new ByteArrayInputStream(bundled.getBytes("UTF-8")), true);
                if (bOk) {
                    bannerUrl = parser.getBannerURL();
                    slides = parser.getArrayList();
                    bannerUrl = parser.getBannerURL();
                }
            }
            // These two init calls run only if nothing above threw.
            PointManager.getInstance().init();
            RedMessageStore.getInstance().init();
        } catch (Exception e) {
            // After an exception, slides and bannerUrl keep whatever was assigned before the
            // failure, so they can still be null after construction.
            if (inputStream == null) {
                try {
                    inputStream = APP.getAppContext().getAssets().open(CONFIG_FILE_NAME);
                } catch (IOException ex) {
                    LOG.e(ex);
                } catch (Exception ex) {
                    LOG.e(ex);
                }
            }
        } finally {
            FILE.close(inputStream);
        }
    }

    /**
     * 请求体验排行榜
     *
     * @param url 请求的地址
     */
    public void requestExperienceRanking(String url) {
        // Nothing is requested for a url that StringUtil.isEmptyNull flags.
        if (StringUtil.isEmptyNull(url)) {
            return;
        }
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int what, Object resp) {
                // 5: 原始数据返回
                if (what == 5) {
                    String result = (String) resp;
                    if (StringUtil.isEmptyNull(result)) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // optLong gives 0 when rankingTW is absent or not numeric, and that 0 is
                        // still stored and reported.
                        long ranking = json.optLong("rankingTW");

                        String currentAccount = Account.getInstance().getUserName();
                        // Stored under experience_ranking_ plus the user name as the ranking, a
                        // dot and today's date; for example 37 becomes "37." followed by
                        // DATE.getDateYMD(). A long has no dot, so checkExperienceRanking reads
                        // index 1 of a split on dots as that date.
                        SPHelper.getInstance().setString(EXPERIENCE_RANKING_KEY + "_"
                                + currentAccount, ranking + "." + DATE.getDateYMD());
                        if (slideListener != null) {
                            slideListener.onExperienceRanking(ranking + "");
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                    }
                }
            }
        });
        // The listener is attached before getUrlString, so it is in place before the request
        // starts.
        request.getUrlString(URL.appendURLParamNoSign(url));
    }
    public static final String EXPERIENCE_RANKING_KEY = "experience_ranking";

    /**
     * 检测体验排行榜
     *
     * @param result 请求的数据
     */
    private void checkExperienceRanking(String result) {
        // A request is made when no ranking is stored for this user, when the stored date differs
        // from today, or, on the same day, when the hour decoded from DATE.getDateH is greater
        // than the config's time (default "0"). For example, with time "20" an hour of 21 requests
        // and an hour of 20 does not.
        try {
            JSONObject json = new JSONObject(result);
            String time = json.optString("time", "0");
            String url = json.optString("url", "");
            String currentAccount = Account.getInstance().getUserName();
            String experienceTime = SPHelper.getInstance().getString(EXPERIENCE_RANKING_KEY +
                    "_" + currentAccount, "");
            if (StringUtil.isEmptyNull(experienceTime)) {
                requestExperienceRanking(url);
            } else {
                // A stored value with no dot starts no request.
                if (experienceTime.contains(".")) {
                    String times = experienceTime.split("\\.")[1];
                    if (DATE.compareYMD(DATE.getDateYMD(), times) != 0) {
                        requestExperienceRanking(url);
                    } else {
                        // Parse failures from Integer.decode land in the catch below and are only
                        // logged.
                        Integer sources = Integer.decode(DATE.getDateH());
                        Integer targets = Integer.decode(time);
                        if (sources > targets) {
                            requestExperienceRanking(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        }

    }

    /**
     * 查询地址
     */
    public String getBannerURL() {
        return bannerUrl;
    }

    /**
     * 获得配置数据，仅主线程
     */
    public synchronized ArrayList<RowList> getData() {
        // Any other thread gets null even when slides is loaded, so a null result there does not
        // mean the configuration is absent.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return slides;
        }
        return null;
    }

    /**
     * 设置配置数据，仅主线程
     */
    public synchronized void setData(ArrayList<RowList> arrayList) {
        // Calls from other threads are dropped without notice.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            slides = arrayList;
        }
    }

    /**
     * 对配置进行解析
     */
    public void onParse(String result) {
        // Empty input is dropped here; parseSlideData also drops the reply "ok".
        if (TextUtils.isEmpty(result)) {
            return;
        }
        parseSlideData(result);
    }

    /**
     * 刷新体验配置
     */
    public void onParseExperienceConfig(String result) {
        if (StringUtil.isEmptyNull(result)) {
            return;
        }
        // May start a ranking request through requestExperienceRanking.
        checkExperienceRanking(result);
    }

    /**
     * Unlike setData, this replaces slides from whatever thread calls it; the instance lock keeps
     * it from overlapping getData, setData and setSlideListener. When the parser reports failure,
     * the previous slides and bannerUrl stay, and exceptions are swallowed without logging.
     */
    private synchronized void parseSlideData(String result) {
        ByteArrayInputStream inputStream = null;
        try {
            String info = result;
            // The check ignores case, so "OK" is skipped as well.
            if (StringUtil.isEmptyNull(info) || info.equalsIgnoreCase("ok")) {
                return;
            }
            inputStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
            SlideConfigParser parser = new SlideConfigParser();
            boolean bOk = parser.onParser(inputStream, false);
            if (bOk) {
                bannerUrl = parser.getBannerURL();
                slides = parser.getArrayList();
                if (slideListener != null) {
                    ArrayList<RowList> arrayList = parser.getArrayList();
                    slideListener.onSlide(arrayList);
                }
                // Runs after slides is replaced, so getPluginList inspects the new configuration.
                getPDFUpdateInfo();
            }
        } catch (Exception e) {
        } finally {
            FILE.close(inputStream);
        }
    }
    public static final String PDF_UPDATE_KEY = "pdf_update";

    /**
     * 保存PDF是否需要升级的标记
     */
    public void setPdfNeedUpdate(boolean isTrue) {
        LOG.D(LOG_TAG, "setPdfNeedUpdate: " + isTrue);
        // Kept in SPHelper under pdf_update; isPdfNeedUpdate reads it back, with false as the
        // default.
        SPHelper.getInstance().setBoolean(PDF_UPDATE_KEY, isTrue);
    }

    /**
     * 获取是否需要升级的Flag
     */
    public boolean isPdfNeedUpdate() {
        return SPHelper.getInstance().getBoolean(PDF_UPDATE_KEY, false);
    }

    /**
     * get PDF is Update by new version
     */
    public void getPDFUpdateInfo() {
        // Looks in the first plug-in item for the child named pluginwebdiff_pdf (any case) and
        // compares its mVersion, parsed as a float, with pdf_new_plug_version from SPHelperTemp (0
        // if unset). With a local value of 1.2, "1.3" sets the flag true and "1.2" sets it false;
        // "1.10" parses as 1.1 and also sets it false. If no child matches or the version cannot
        // be parsed, the flag is left untouched and errors are logged.
        try {
            SlideItem slideItem = SlideDataManager.getInstance().getPluginList();
            if (slideItem != null && slideItem.mArrayList != null) {
                Iterator<SlideChild> it = slideItem.mArrayList.iterator();
                while (it.hasNext()) {
                    SlideChild item = it.next();
                    if ("pluginwebdiff_pdf".equalsIgnoreCase(item.mName)) {
                        float local = SPHelperTemp.getInstance().getFloat("pdf_new_plug_version",
                                0f);
                        float newVersion = Float.parseFloat(item.mVersion);
                        LOG.D(LOG_TAG, "getPDFUpdateInfo: " + local + "pdf_version_new"
                                + newVersion);
                        if (newVersion > local) {
                            SlideDataManager.getInstance().setPdfNeedUpdate(true);
                        } else {
                            SlideDataManager.getInstance().setPdfNeedUpdate(false);
                            // 不用升级
                        }
                        // Only the first matching child is considered.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * get Plugin List
     */
    public SlideItem getPluginList() {
        // Scans rows in order and returns the first SlideItem whose isPlugin is true. It returns
        // null when slides is null, empty or has no such item, and a null row counts as having no
        // children.
        int rowCount = slides == null ? 0 : slides.size();
        for (int i = 0; i < rowCount; i++) {
            RowList row = (RowList) slides.get(i);
            int ChildCount = row == null ? 0 : row.rows.size();
            for (int j = 0; j < ChildCount; j++) {
                // Every element of row.rows is cast to SlideItem, so an element of another type
                // throws ClassCastException, which both callers catch.
                SlideItem slide = (SlideItem) row.rows.get(j);
                if (slide.isPlugin()) {
                    return slide;
                }
            }
        }
        return null;
    }

    /**
     * 验证PDF插件是否需要升级
     */
    public boolean isPdfNeedUpdateByVersion() {
        // Same search and comparison as getPDFUpdateInfo, but it also returns the result. When no
        // child matches or parsing fails, it returns false and leaves the stored flag untouched.
        try {
            SlideItem slideItem = SlideDataManager.getInstance().getPluginList();
            if (slideItem != null && slideItem.mArrayList != null) {
                Iterator<SlideChild> it = slideItem.mArrayList.iterator();
                while (it.hasNext()) {
                    SlideChild item = (SlideChild) it.next();
                    if ("pluginwebdiff_pdf".equalsIgnoreCase(item.mName)) {
                        float local = SPHelperTemp.getInstance().getFloat(
                                "pdf_new_plug_version", 0f);
                        float newVersion = Float.parseFloat(item.mVersion);
                        getInstance().setPdfNeedUpdate((newVersion > local) ? true : false);
                        return newVersion > local ? true : false;
                    }
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }

    /**
     * 获取是否需要强制刷新
     */
    public boolean isNeedForceRefresh() {
        return needForceRefresh;
    }

    /**
     * 设置是否需要强制刷新
     */
    public void setNeedForceRefresh(boolean needForceRefresh) {
        this.needForceRefresh = needForceRefresh;
    }

    /**
     * 绑定listener
     */
    public synchronized void setSlideListener(ExperienceRankingListener slideListener) {
        // Synchronized with parseSlideData, so the listener cannot be swapped in the middle of a
        // parse; the ranking request callback reads the field without the lock.
        this.slideListener = slideListener;
    }

    /**
     * 更新用户信息
     */
    public void updateAccountExtInfo() {
        // 调用接口查询个人信息
        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
            // The account query starts only when both an account and a token exist; otherwise the
            // method does nothing.
            AccountInfoLoader query = new AccountInfoLoader();
            query.setAccountQueryCallback(new UserInfoListener() {
                @Override
                public void onComplete(final boolean success, final Bundle result) {
                    try {
                        // On failure, errno is read from the result bundle (default -1), and only
                        // errno 6 logs the user out; a null bundle throws here and is only logged.
                        if (!success) {
                            int errno = result.getInt("errno", -1);
                            if (errno == 6) {
                                Account.getInstance().logout();
                            }
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }

                @Override
                public void onStart() {

                }
            });
            // The callback is attached before getAccountInfo, so it is in place when the query
            // starts.
            query.getAccountInfo();
        }
    }
}
