/*
 * Fetches a bottom navigation menu from the server, makes sure every item's icons are cached on
 * disk, and hands the items with decoded bitmaps to one registered listener. Control runs from
 * getNavigationState through the asynchronous HTTP callback to onAllData, onParseConfigData and
 * getAllIcon. From there it goes either through an IconDownloader callback or directly to
 * onResult, which runs transformIcon and notifies the listener. The single shared instance keeps
 * the listener, the icon directory and the file-name pattern. getAllIcon and transformIcon must
 * build icon paths from these the same way. It also holds mCurrentType, which can make later
 * fetches be skipped.
 */
package com.huawei;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import downloader.IconDownloader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torbedor.iReader.account.AccountParamHelper;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.NaviItem;
import com.torbedor.iReader.free.FreeModeConfig;
import com.torbedor.iReader.free.FreeModeManager;
import com.torbedor.iReader.tools.PathUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.BaseRequestAdapter;
import com.torbedor.net.BasicRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HWBottomNavigationManager {

    private HWBottomNavigationChangeListener mHWBottomNavigationChangeListener = null;
    SparseArray<Drawable> mUpdataData = new SparseArray<>();
    String mIconPath = "";
    private String mFileNamePattern ="";
    /**
     * When true, getAllIcon treats every cached icon as missing and queues it for download.
     */
    private boolean isCover = false;
    /**
     * Compared with Device.APP_TYPE to decide whether a fetch is skipped. It changes only to temp,
     * after a delivered result or a 50101 response.
     */
    private String mCurrentType = "";
    private String temp = "";
    private String TAG = "HWBottomNaviInfo";

    private HWBottomNavigationManager() {
        mIconPath = PathUtil.getDataDir() + "HWNaviIcon";
        // Icon files are named directory, separator, the URL's hashCode and .png. An icon URL
        // whose hashCode is -1234 is cached as HWNaviIcon/-1234.png; hashCode can be negative, so
        // names may start with a minus sign.
        mFileNamePattern = "%s%s.png";
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static HWBottomNavigationManager INSTANCE = new HWBottomNavigationManager();
    }

    public static HWBottomNavigationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void getNavigationState(String strURL) {
        // The query is the device P2 parameters plus the account parameters, minus the p2 entry
        // itself. It is appended in sorted order before the whole URL goes through
        // URL.appendURLParam.
        Map<String, String> para = DeviceInfor.getP2Params();
        AccountParamHelper.appendAccountParams(para);
        if (para != null && para.containsKey("p2")) {
            para.remove("p2");
        }
        strURL += Util.getSortedParamStr(para);
        String url = URL.appendURLParam(strURL);
        com.torbedor.net.HttpChannel httpNavigation = new com.torbedor.net.HttpChannel();
        httpNavigation.setListener(new BaseRequestAdapter() {
            @Override
            public void onHttpEvent(BasicRequest httpTask, int eventType, Object data) {
                // Errors and cancellations are only logged, so the listener is not called for a
                // failed request; only FINISHED moves on.
                switch (eventType) {
                    case BasicRequest.ERROR:
                    case BasicRequest.CANCEL:
                        log("ERROR|CANCEL :" + data);
                        break;
                    case BasicRequest.STARTED:
                        break;
                    case BasicRequest.FINISHED:
                        onAllData(data);
                        break;
                }
            }
        });
        httpNavigation.request(url);
    }

    /**
     * Applies free-mode settings first. The fetch is skipped entirely when mCurrentType equals
     * Device.APP_TYPE. Because the manager is shared, the new listener replaces any earlier one.
     */
    public void getNavigationState(String url, HWBottomNavigationChangeListener listener) {
        FreeModeConfig.applyMode(FreeModeManager.getInstance().getMode());
        if (mCurrentType.equals(Device.APP_TYPE)) return;
        setmHWBottomNavigationChangeListener(listener);
        getNavigationState(url);
    }

    final void onAllData(Object data) {
        // A null response ends the flow with no callback.
        if (data != null) {
            List<NaviItem> naviItems = onParseConfigData(data);
            getAllIcon(naviItems);
        }

    }

    /**
     * Expects a JSON string shaped like {code:0, body:{bottomMenu:[...]}}. It returns null for
     * non-string data, a nonzero code, a missing body or bottomMenu, or a JSONException, and
     * getAllIcon then returns at once.
     */
    private List<NaviItem> onParseConfigData(Object data) {
        List<NaviItem> list = null;
        if (data instanceof String) {
            try {
                JSONObject totalObj = JSONObject.parseObject((String) data);
                int code = totalObj.getIntValue("code");
                if (code == 0) {
                    if (totalObj.containsKey("body")) {
                        JSONObject bodyObject = totalObj.getJSONObject("body");
                        if (bodyObject.containsKey("bottomMenu")) {
                            String menu = bodyObject.getString("bottomMenu");
                            list = JSON.parseArray(menu, NaviItem.class);
                        }
                    }
                } else {
                    // Code 50101 updates mCurrentType the same way a delivered result does.
                    if (code == 50101) {
                        mCurrentType = temp;
                    }
                    log("code = " + code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public HWBottomNavigationChangeListener getmHWBottomNavigationChangeListener() {
        return mHWBottomNavigationChangeListener;
    }

    public void setmHWBottomNavigationChangeListener(HWBottomNavigationChangeListener mHWBottomNavigationChangeListener) {
        this.mHWBottomNavigationChangeListener = mHWBottomNavigationChangeListener;
    }

    /**
     * Collects the icon URLs whose cache file is absent. If none are missing, the cached files are
     * used directly; otherwise all missing URLs are downloaded in one batch into mIconPath.
     */
    private void getAllIcon(List<NaviItem> list) {
        List<String> listUrl = new ArrayList<String>();
        if (list == null || list.size() == 0) return;
        for (final NaviItem item : list) {
            // A null item or icon stops the scan and returns with no callback, so the listener
            // hears nothing for this fetch.
            if (item == null || item.getIcon() == null) {
                return;
            }
            if (!TextUtils.isEmpty(item.getIcon().getNormal()) && !isFileExist(String.format(mFileNamePattern, mIconPath.endsWith("/") ? mIconPath : mIconPath + File.separator, String.valueOf(item.getIcon().getNormal().hashCode())), isCover)) {
                listUrl.add(item.getIcon().getNormal());
            }
            if (!TextUtils.isEmpty(item.getIcon().getSelect()) && !isFileExist(String.format(mFileNamePattern, mIconPath.endsWith("/") ? mIconPath : mIconPath + File.separator, String.valueOf(item.getIcon().getSelect().hashCode())), isCover)) {
                listUrl.add(item.getIcon().getSelect());
            }

        }
        if (listUrl.size() == 0) {
            log("local exist all icon");
            onResult(true, list, mIconPath);
            return;
        }
        log("start down  icon listUrl size " + listUrl.size());
        // On failure onResult gets false and does nothing, so the listener keeps whatever items it
        // had. On finish the originally parsed list is passed on, and its files are checked again
        // in transformIcon.
        final IconDownloader mDownloadIcon = new IconDownloader(mIconPath, listUrl, new IconDownloader.DownloadListener() {

            @Override
            public void onFinish() {
                log("onFinish");
                onResult(true, list, mIconPath);
            }

            @Override
            public void onFailed() {
                log("onFailed");
                onResult(false, null, null);
            }
        });
        mDownloadIcon.start();
    }

    /**
     * Delivers only when the download side reported success and every checked item's bitmaps
     * decoded. mCurrentType changes only when a listener actually received the items.
     */
    final void onResult(boolean result, List<NaviItem> list, String iconPath) {
        if (result) {
            List<NaviItem> transformList = transformIcon(list, mIconPath);
            if (transformList != null) {
                HWBottomNavigationChangeListener listener = mHWBottomNavigationChangeListener;
                if (listener != null) {
                    listener.onItemChange(transformList);
                    mCurrentType = temp;
                }
            }
        }
    }

    /**
     * Decodes each item's two icons and attaches them to the item in place. Items with a null icon
     * or an empty normal or select URL are skipped and get no bitmaps. A single missing file or
     * failed decode makes the whole result null, so nothing is delivered for that fetch.
     */
    private List<NaviItem> transformIcon(List<NaviItem> list, String iconPath) {
        if (list == null || list.size() == 0) return null;
        for (int i = 0; i < list.size(); i++) {
            NaviItem item = list.get(i);
            if (item == null || item.getIcon() == null) continue;
            if (TextUtils.isEmpty(item.getIcon().getNormal()) || TextUtils.isEmpty(item.getIcon().getSelect()))
                continue;
            File normalIconFile = new File(String.format(mFileNamePattern, iconPath.endsWith("/") ? iconPath : iconPath + File.separator, String.valueOf(item.getIcon().getNormal().hashCode())));
            File selectIconFile = new File(String.format(mFileNamePattern, iconPath.endsWith("/") ? iconPath : iconPath + File.separator, String.valueOf(item.getIcon().getSelect().hashCode())));
            if (!(isFileExist(normalIconFile) && isFileExist(selectIconFile))) {
                return null;
            }
            Bitmap bitmapNormal = fileToBitmap(normalIconFile);
            Bitmap bitmapSelect = fileToBitmap(selectIconFile);
            if (bitmapNormal == null || bitmapSelect == null) {
                return null;
            }
            item.setNormalIcon(bitmapNormal);
            item.setSelectIcon(bitmapSelect);
        }
        return list;
    }

    /**
     * Accepts either a File or a path string; null, empty strings and other types count as absent.
     */
    private boolean isFileExist(Object path) {
        if (path != null && path instanceof File) {
            return ((File) path).exists();
        } else if (path instanceof String) {
            if (!TextUtils.isEmpty((String) path)) {
                return new File((String) path).exists();
            }
        }
        return false;

    }

    private boolean isFileExist(Object path, boolean isCover) {
        if (isCover) return false;
        return isFileExist(path);
    }

    /**
     * Returns null when the file cannot be opened or BitmapFactory cannot decode it; once opened,
     * the stream is closed in every case.
     */
    private Bitmap fileToBitmap(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            Bitmap result = BitmapFactory.decodeStream(in);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The manager is a process-wide singleton, so dropping the listener here stops later results
     * from reaching the old one; onResult checks for null before calling it.
     */
    public void onDestroy() {
        mUpdataData.clear();
        if (mHWBottomNavigationChangeListener != null) {
            mHWBottomNavigationChangeListener = null;
        }

    }

    /**
     * Receives the parsed items with their normal and select bitmaps already set.
     */
    public interface HWBottomNavigationChangeListener {
        void onItemChange(List<NaviItem> list);
    }

    final void log(String content) {
    }
}
