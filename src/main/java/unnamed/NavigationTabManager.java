/*
 * Configures the bottom navigation tabs from server responses, reached through one shared
 * instance. requestTabConfig fetches a signed tab configuration, stores the third and fourth menu
 * entries as tab configs while prefetching their icons, and records which menu index matches the
 * requested tabId. getNavigationState sends a second request whose bottomMenu list is parsed into
 * NaviItem objects. Icons missing from the local cache directory are downloaded, then the icon
 * files are decoded into bitmaps and the finished list goes to the registered
 * NavigationChangeListener. mCurrentType gates that second flow: a request is skipped while it
 * equals Device.c.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.core.serializedEpub.bean.NaviItem;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NavigationTabManager {
    /**
     * Receives the finished item list in onIconsReady. It is set by the listener overload of
     * getNavigationState and cleared by onDestroy, after which finished downloads notify nobody.
     */
    public NavigationChangeListener mChangeListener = null;
    public SparseArray<Drawable> mIconCache = new SparseArray<Drawable>();
    /**
     * Icons are stored here as <hash>.png, where hash is String.hashCode of the icon URL, and a
     * separator is added when the directory lacks a trailing slash. For example, a URL whose
     * hashCode is 12345 maps to <dir>/12345.png.
     */
    public String mIconCacheDir = StorageUtil.getCacheSDCardDir() + "HWNaviIcon";
    public String mIconPathFormat = "%s%s.png";
    /**
     * When true, every icon counts as absent, so all icon URLs are queued for download again.
     */
    public boolean mForceRedownload = false;

    /**
     * Maps the seven tab keys used in configs, such as "shelf" or "mine", to MainTabConfig.TabType
     * values.
     */
    public HashMap<String, MainTabConfig.TabType> mTabTypeMap;

    public NavigationTabManager() {
        mTabTypeMap = new HashMap<String, MainTabConfig.TabType>();
        mTabTypeMap.put("shelf", MainTabConfig.TabType.BOOKSHELF);
        mTabTypeMap.put("bookstore", MainTabConfig.TabType.BOOKSTORE);
        mTabTypeMap.put("free", MainTabConfig.TabType.FREE);
        mTabTypeMap.put("listen", MainTabConfig.TabType.LISTEN);
        mTabTypeMap.put("vip", MainTabConfig.TabType.VIP);
        mTabTypeMap.put("mine", MainTabConfig.TabType.MINE);
        mTabTypeMap.put("category", MainTabConfig.TabType.CATEGORY);
    }

    /**
     * Holds the single instance, created when the holder class is first loaded; the outer
     * getInstance delegates here.
     */
    public static class InstanceHolder {
        public static NavigationTabManager instance = new NavigationTabManager();

        public static NavigationTabManager getInstance() {
            return instance;
        }
    }

    public void requestTabConfig() {
        // No request is made without a logged-in user name or while free mode is active.
        if (TextUtils.isEmpty(Account.getInstance().getUserName()) || FreeModeController.getInstance().isCurrentFreeMode()) {
            LOG.D(LOG_TAG, "id为空 或者 免费模式 不请求tab配置");
            return;
        }
        final Map<String, String> param = new HashMap<>();
        final String uid = Account.getInstance().getUserName();
        param.put("usr", uid);
        // The timestamp and sign read just below are taken from the map after addSignParam has
        // run; only these two are appended to the request URL by hand.
        AbstractAccountHandler.addSignParam(param);
        String url = URL.appendURLParam(URL.URL_TAB_CONFIG);
        final String timestamp = param.get("timestamp");
        final String sign = param.get("sign");
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener((baseRequest, event, data) -> {
            // Only event 5 is handled: its payload is cast to String and parsed as JSON, and a
            // JSONException is logged and ends handling.
            if (event == 5) {
                try {
                    LOG.D(LOG_TAG, "接口请求成功，使用默认数据进行调试");
                    org.json.JSONObject origin = new org.json.JSONObject((String)data);
                    int code = origin.optInt("code");
                    // Nothing is stored unless code is 0 and a body object exists.
                    if (code == 0) {
                        org.json.JSONObject config = origin.optJSONObject("body");
                        LOG.E(LOG_TAG, origin.toString());
                        if (config != null) {
                            JSONArray menus = config.optJSONArray("menu");
                            String gotoTabId = config.optString("tabId");
                            int currentTab = -1;
                            // Menus are used only when there are more than four; with four or
                            // fewer, or none, currentTab stays -1. Entries at index 2 and 3 are
                            // preloaded as the third and fourth tab. For example, if tabId is
                            // "vip" and menus[4] has tabId "vip", currentTab becomes 4; with
                            // duplicate matches the last index wins.
                            if (menus != null && menus.length() > 4) {
                                for (int i = 0; i < menus.length(); i++) {
                                    org.json.JSONObject menu = menus.getJSONObject(i);
                                    if (menu != null) {
                                        // 如果是第三个tab 先预加载图标 并设置配置
                                        if (i == 2) {
                                            //设置图标
                                            org.json.JSONObject icon = menu.optJSONObject("icon");
                                            List<String> iconUrls = new ArrayList<>();
                                            if (icon != null) {
                                                iconUrls.add(icon.optString("normal"));
                                                iconUrls.add(icon.optString("select"));
                                            }
                                            preloadTabThree(iconUrls, menu.toString());
                                        } else if (i == 3) {
                                            //设置预缓存图标
                                            org.json.JSONObject icon = menu.optJSONObject("icon");
                                            List<String> iconUrls = new ArrayList<>();
                                            if (icon != null) {
                                                iconUrls.add(icon.optString("normal"));
                                                iconUrls.add(icon.optString("select"));
                                            }
                                            preloadTabFour(iconUrls, menu.toString());
                                        }
                                        String tapId = menu.optString("tabId");
                                        if (!TextUtils.isEmpty(tapId) && tapId.equals(gotoTabId)) {
                                            currentTab = i;
                                        }
                                    }
                                }
                            }
                            // Runs whenever body exists, so -1 is passed when no menu matched.
                            MainPageData.instance.setGotoTabNumber(currentTab);
                        }
                    }
                } catch (org.json.JSONException e) {
                    LOG.e(e);
                }
            }
        });

        LOG.E("Tab__HWBottomNavigationManager", "requestTabConfig url = " + url);
        request.getUrlString(url + "&timestamp=" + timestamp + "&sign=" + sign);
    }

    /**
     * Switches to the UI thread and stores the whole menu JSON as the third-tab config in
     * MainTabConfig and MainPageData. It then requests each non-empty icon URL, normal first and
     * then select, so each lands in the image cache under its path hash key. Responses are only
     * logged, and an absent icon object leaves the list empty.
     */
    public static void preloadTabThree(List<String> url, String json) {
        PluginRely.runOnUiThread(() -> {
            LOG.E("Tab__HWBottomNavigationManager", "requestTabResource = " + json);
            MainTabConfig.setConfig(json);

            MainPageData.instance.setTabConfigThree(json);

            for (String s : url) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                final String cacheKey = PluginRely.getDownloadFullIconPathHashCode(s);
                PluginRely.volleyGetWh(new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        LOG.E("Tab__HWBottomNavigationManager", "requestTabConfig : onErrorResponse - error");
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean imageCache) {
                        // A response counts only if it carries a bitmap and its cache key matches
                        // the one requested for this URL.
                        if (response.mBitmap != null && response.mCacheKey.equals(cacheKey)) {
                            LOG.E("Tab__HWBottomNavigationManager", "fetchPPSNativeAd : onResponse - success");
                        }
                    }
                }, s, cacheKey);
            }
        });
    }

    /**
     * Works like preloadTabThree, but stores the menu JSON through setConfig2 and as the
     * fourth-tab config.
     */
    public static void preloadTabFour(List<String> url, String json) {
        PluginRely.runOnUiThread(() -> {
            LOG.E("Tab__HWBottomNavigationManager", "requestTabResource = " + json);
            MainTabConfig.setConfig2(json);

            MainPageData.instance.setTabConfigFour(json);

            for (String s : url) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                final String cacheKey = PluginRely.getDownloadFullIconPathHashCode(s);
                PluginRely.volleyGetWh(new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        LOG.E("Tab__HWBottomNavigationManager", "requestTabConfig : onErrorResponse - error");
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean imageCache) {
                        if (response.mBitmap != null && response.mCacheKey.equals(cacheKey)) {
                            LOG.E("Tab__HWBottomNavigationManager", "fetchPPSNativeAd : onResponse - success");
                        }

                    }
                }, s, cacheKey);
            }
        });
    }


    public static final String LOG_TAG = "HWBottomNavigationManager";

    /**
     * Forcing a download makes every icon look uncached; otherwise the answer is whether the file
     * exists.
     */
    private boolean isIconCached(Object path, boolean forceDownload) {
        if (forceDownload) {
            return false;
        }
        return fileExists(path);
    }

    /**
     * Returns null if the file cannot be read or decoding runs out of memory; the stream is closed
     * by try-with-resources either way.
     */
    private Bitmap decodeBitmap(File file) {
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError ignore) {

        } catch (IOException e) {
            LOG.e(e);
        }
        return bitmap;
    }

    /**
     * Entry point for the navigation response: a null payload is ignored, otherwise the parsed
     * items go on to the icon check.
     */
    private void applyResponse(Object response) {
        if (response != null) {
            List<NaviItem> items = parseNaviItems(response);
            downloadMissingIcons(items);
        }
    }

    /**
     * Returns a NaviItem list only when the payload is a String, code is 0 and body contains
     * bottomMenu. Every other path, including a parse error, yields null.
     */
    private List<NaviItem> parseNaviItems(Object response) {
        List<NaviItem> items = null;
        if (response instanceof String) {
            try {
                com.alibaba.fastjson.JSONObject origin = com.alibaba.fastjson.JSON.parseObject((String) response);
                int code = origin.getIntValue("code");
                if (code == 0) {
                    if (origin.containsKey("body")) {
                        com.alibaba.fastjson.JSONObject body = origin.getJSONObject("body");
                        if (body.containsKey("bottomMenu")) {
                            items = com.alibaba.fastjson.JSON.parseArray(body.getString("bottomMenu"), NaviItem.class);
                        }
                    }
                } else {
                    // For code 50101, mCurrentType is reset to mDefaultType, so the next
                    // getNavigationState call compares against that value.
                    if (code == 50101) {
                        mCurrentType = mDefaultType;
                    }
                    logDebug("code = " + code);
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                LOG.e(e);
            }
        }
        return items;
    }

    /**
     * Compared with Device.c to skip repeated navigation requests; set to mDefaultType after a
     * listener receives items or on code 50101.
     */
    public String mCurrentType = "";
    public String mDefaultType = "";

    private void downloadMissingIcons(final List<NaviItem> items) {
        // 如果原始导航项列表为 null 或者空的直接返回，两种情况都不会更新导航栏
        if (items == null || items.size() == 0) {
            return;
        }
        List<String> listUrl = new ArrayList<>();
        for (NaviItem item : items) {
            // A null item or icon stops the whole update: no download starts and the listener is
            // not called.
            if (item == null || item.getIcon() == null) {
                return;
            }
            if (!TextUtils.isEmpty(item.getIcon().getNormal())) {
                // Builds the cache path the same way loadIconBitmaps does, so a URL queued here
                // maps to the file checked there after download.
                String normalPath = String.format(mIconPathFormat, mIconCacheDir.endsWith("/") ? mIconCacheDir : (mIconCacheDir + File.separator), String.valueOf(item.getIcon().getNormal().hashCode()));
                if (!isIconCached(normalPath, mForceRedownload)) {
                    listUrl.add(item.getIcon().getNormal());
                }
            }
            if (!TextUtils.isEmpty(item.getIcon().getSelect())) {
                String selectPath = String.format(mIconPathFormat, mIconCacheDir.endsWith("/") ? mIconCacheDir : (mIconCacheDir + File.separator), String.valueOf(item.getIcon().getSelect().hashCode()));
                if (!isIconCached(selectPath, mForceRedownload)) {
                    listUrl.add(item.getIcon().getSelect());
                }
            }

        }
        // When all icons are cached, the items are finished synchronously; otherwise
        // IconDownloader fetches the missing URLs into mIconCacheDir and calls back.
        if (listUrl.size() == 0) {
            logDebug("local exist all icon");
            onIconsReady(true, items, mIconCacheDir);
        } else {
            logDebug("start down  icon listUrl size " + listUrl.size());
            new IconDownloader(mIconCacheDir, listUrl, new IconDownloader.DownloadCallback() {

                @Override
                public void onFailed() {
                    logMessage(NavigationTabManager.this, "onFailed");
                    // A failed download reports success as false, which onIconsReady ignores, so
                    // the tabs stay as they were.
                    notifyIconsReady(NavigationTabManager.this, false, null, null);
                }

                @Override
                public void onFinish() {
                    logMessage(NavigationTabManager.this, "onFinish");
                    notifyIconsReady(NavigationTabManager.this, true, items, getIconCacheDir(NavigationTabManager.this));
                }
            }).startDownload();
        }
    }

    /**
     * Accepts a File or a non-empty path String; null, an empty String or any other type counts as
     * missing.
     */
    private boolean fileExists(Object path) {
        if (path != null) {
            if (path instanceof File) {
                return ((File) path).exists();
            }
            if (path instanceof String) {
                String strPath = (String) path;
                if (!TextUtils.isEmpty(strPath)) {
                    return new File(strPath).exists();
                }
            }
        }
        return false;
    }

    private void onIconsReady(boolean success, List<NaviItem> items, String path) {
        if (success) {
            // Bitmaps are read from mIconCacheDir, and a null result means an icon was missing or
            // undecodable, so nothing is delivered.
            List<NaviItem> naviItemArray = loadIconBitmaps(items, mIconCacheDir);
            if (naviItemArray != null) {
                NavigationChangeListener listener = mChangeListener;
                if (listener != null) {
                    listener.onItemChange(naviItemArray);
                    // The reset happens only when a listener took the items.
                    mCurrentType = mDefaultType;
                }
            }
        }
    }

    private List<NaviItem> loadIconBitmaps(List<NaviItem> navigationItems, String path) {
        if (navigationItems == null || navigationItems.size() == 0) {
            return null;
        }
        for (int i = 0; i < navigationItems.size(); i++) {
            NaviItem item = navigationItems.get(i);
            // Items lacking either icon URL are skipped and keep no bitmaps. One item whose files
            // are missing or fail to decode makes the whole result null.
            if (item == null || item.getIcon() == null || TextUtils.isEmpty(item.getIcon().getNormal()) || TextUtils.isEmpty(item.getIcon().getSelect())) {
                continue;
            }

            File unpressFile = new File(String.format(mIconPathFormat, path.endsWith("/") ? path : (path + File.separator), String.valueOf(item.getIcon().getNormal().hashCode())));
            File pressFile = new File(String.format(mIconPathFormat, path.endsWith("/") ? path : (path + File.separator), String.valueOf(item.getIcon().getSelect().hashCode())));
            if (!(fileExists(unpressFile) && fileExists(pressFile))) {
                return null;
            }

            Bitmap unpressBitmap = decodeBitmap(unpressFile);
            Bitmap pressBitmap = decodeBitmap(pressFile);
            if (unpressBitmap == null || pressBitmap == null) {
                return null;
            }
            item.setNormalIcon(unpressBitmap);
            item.setSelectIcon(pressBitmap);
        }
        return navigationItems;
    }

    /**
     * Static forwarders like this one and the three below let the anonymous callbacks reach
     * members of the enclosing instance.
     */
    public static void logMessage(NavigationTabManager mHWBottomNavigationManager, String s) {
        mHWBottomNavigationManager.logDebug(s);
    }

    public static void notifyIconsReady(NavigationTabManager mHWBottomNavigationManager, boolean b, List<NaviItem> items, String mIconCacheDir) {
        mHWBottomNavigationManager.onIconsReady(b, items, mIconCacheDir);
    }

    public static String getIconCacheDir(NavigationTabManager mHWBottomNavigationManager) {
        return mHWBottomNavigationManager.mIconCacheDir;
    }

    public static void handleResponse(NavigationTabManager mHWBottomNavigationManager, Object o) {
        mHWBottomNavigationManager.applyResponse(o);
    }

    private void logDebug(String s) {
        LOG.D(LOG_TAG, s);
    }

    /**
     * Clearing the listener means icons that finish later reach no one; the instance itself stays
     * in the holder.
     */
    public void onDestroy() {
        mIconCache.clear();
        mChangeListener = null;
    }

    public NavigationChangeListener getmHWBottomNavigationChangeListener() {
        return mChangeListener;
    }

    public void setmHWBottomNavigationChangeListener(NavigationChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    public static NavigationTabManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public interface NavigationChangeListener {
        public void onItemChange(List<NaviItem> items);

        public void onResetTab();
    }

    public void getNavigationState(final String requestUrl) {
        // Builds the query from the device parameters plus signature, with the "p2" entry dropped,
        // as a sorted parameter string; appendURLParam then adds its own parameters.
        Map<String, String> p2 = DeviceInfor.getP2Params();
        AbstractAccountHandler.addSignParam(p2);
        if (p2 != null && p2.containsKey("p2")) {
            p2.remove("p2");
        }
        String url = requestUrl + Util.getSortedParamStr(p2);
        url = URL.appendURLParam(url);
        CachedHttpRequest navigationRequest = new CachedHttpRequest();
        navigationRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest req, int event, Object data) {
                switch (event) {
                    // Errors are only logged, so no listener callback follows.
                    case 0:
                        logMessage(NavigationTabManager.this, "HTTP.EVENT_ON_ERROR " + (data == null ? "" : data.toString()));
                        break;
                    case 5:
                        logMessage(NavigationTabManager.this, "HTTP.EVENT_ON_FINISH_STRING");
                        // The raw payload, which may be null, goes to applyResponse.
                        handleResponse(NavigationTabManager.this, data);
                        break;
                    default:
                        break;
                }
            }
        });
        LOG.D(LOG_TAG, "getNavigationState url = " + url);
        navigationRequest.getUrlString(url);
    }

    public void getNavigationState(final String requestUrl, NavigationChangeListener listener) {
        LOG.D(LOG_TAG, "getNavigationState: " + FreeModeController.getInstance().getCurrentMode());
        // The platform id is updated for the current mode before the check, even when the request
        // is then skipped.
        FreeModeHelper.changePlatId(FreeModeController.getInstance().getCurrentMode());

        LOG.D(LOG_TAG, "getNavigationState: " + Device.c + "----mCurrentType" + mCurrentType);
        // 当前的模式与之前的模式相同 不刷新tab
        if (mCurrentType.equals(Device.c)) {
            return;
        }

        LOG.D(LOG_TAG, "getNavigationState action");
        // onResetTab is called before the listener is replaced and the request is sent, so the
        // caller resets its tabs before new items can arrive.
        if (listener != null) {
            listener.onResetTab();
        }

        setmHWBottomNavigationChangeListener(listener);
        getNavigationState(requestUrl);
    }
}
