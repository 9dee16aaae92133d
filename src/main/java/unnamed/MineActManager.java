/*
 * Fetches the activity entry over HTTP and keeps its version, description and link in SPHelperTemp
 * under the keys below, sending message 910031 through APP when listeners should refresh. fetch
 * allows only one request at a time through inThread and hands a response on event 5 to
 * parseMineAct. hasNew and getMineActBundle read the stored keys back, and a stored version of -1
 * means no activity.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

/**
 * 我的-活动的逻辑
 */
public class MineActManager {

    public static final String KEY_VERSION = "mineActVersion";
    public static final String KEY_DESC = "mineActDesc";
    public static final String KEY_URL = "mineActUrl";
    public static final String KEY_RED_POINT = "squareShowRedPoint";

    /**
     * Set by fetch and cleared only by listener events 0 and 5; while it is set, further fetch
     * calls return at once without notifying their listener.
     */
    public static boolean inThread;

    /**
     * Clearing the description makes hasNew false unless the red-point flag is set.
     */
    public static void clearMineActNew() {
        clearMineActDesc();
        APP.sendMessage(910031, null);
    }

    /**
     * 仅仅清空活动的描述
     */
    public static void clearMineActDesc() {
        SPHelperTemp.getInstance().setString(KEY_DESC, "");
    }

    /**
     * 是否有新内容
     */
    public static boolean hasNew() {
        // A missing description key reads as the empty default, so it counts as no new content.
        return !TextUtils.isEmpty(SPHelperTemp.getInstance().getString(KEY_DESC, "")) || SPHelperTemp.getInstance().getBoolean(KEY_RED_POINT, false);
    }

    public static void fetch(final PluginRely.IPluginHttpListener listener, final Object... args) {
        if (inThread) {
            return;
        }
        inThread = true;
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpTask, int eventType, Object eventMessage) {
                // Both events 0 and 5 release the guard, but only 5 is parsed, non-silently, so a
                // JSON code error shows a toast. Every event, including the others, is forwarded
                // to the caller's listener along with args.
                switch (eventType) {
                    case 0:
                        inThread = false;
                        break;
                    case 5:
                        inThread = false;
                        handleMineActResponse((String) eventMessage, false);
                        break;

                    default:
                        break;
                }
                if (listener != null) {
                    listener.onHttpEvent(eventType, eventMessage, args);
                }
            }
        });

        request.getUrlString(buildMineActUrl(), 2, 1);
    }

    /**
     * 解析
     */
    public static boolean handleMineActResponse(String response, boolean silent) {
        return parseMineAct(response, silent);
    }

    public static boolean parseMineAct(String response, boolean silent) {
        try {
            DiscoverData discoverData = new DiscoverData(response);
            // An empty item list wipes all three keys and sets the version to -1, which
            // getMineActBundle reads as no activity.
            if (discoverData.items.size() != 0) {
                for (int i = 0; i < discoverData.items.size(); i++) {
                    FocusBanner item = discoverData.items.get(i);
                    if (item != null
                            && !TextUtils.isEmpty(item.title)
                            && item.title.equals("活动")) {
                        if (item.focus != null) {
                            // focus.index is the activity's version and focus.label its description.
                            // 描述
                            if (isNewerVersion(item)) // 判断是否更新

                            {
                                // On a newer version the stored description becomes the new label,
                                // or is cleared when the label is empty, and listeners are
                                // notified.
                                if (!TextUtils.isEmpty(item.focus.label)) {
                                    // 新版本的描述不为空
                                    SPHelperTemp.getInstance().setString(KEY_DESC, item.focus.label);
                                }else {
                                    SPHelperTemp.getInstance().setString(KEY_DESC, "");
                                }
                                notifyMineActUpdate();

                            }else {
                                // For the same or an older version, the label only refreshes a
                                // description that is still unread, so a description that was
                                // cleared stays cleared, and no message is sent.
                                if (!TextUtils.isEmpty(SPHelperTemp.getInstance().getString(KEY_DESC, "")) && !TextUtils.isEmpty(item.focus.label)) {

                                    SPHelperTemp.getInstance().setString(KEY_DESC, item.focus.label);
                                }

                            }
                            // The version is stored on both branches so the next response is
                            // compared with this one; an empty url keeps the previous link.
                            SPHelperTemp.getInstance().setInt(KEY_VERSION, item.focus.index);
                            if (!TextUtils.isEmpty(item.url)) {
                                SPHelperTemp.getInstance().setString(KEY_URL, item.url);
                            }


                        }
                    }
                }
                // Returns true even when no item is titled 活动, leaving the stored values
                // unchanged.
                return true;
            } else {
                SPHelperTemp.getInstance().setInt(KEY_VERSION, -1);
                SPHelperTemp.getInstance().setString(KEY_URL, "");
                SPHelperTemp.getInstance().setString(KEY_DESC, "");
                notifyMineActUpdate();
                return true;
            }
        } catch (JSONCodeException e) {
            // Only JSONCodeException messages reach the user, and only when silent is false; both
            // catch paths return false.
            LOG.e(e);
            if (!silent) {
                APP.showToast(e.getMessage());
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return false;
    }

    public static void notifyMineActUpdate() {
        APP.sendMessage(910031, null);
    }

    public static boolean isNewerVersion(FocusBanner item) {
        int version = SPHelperTemp.getInstance().getInt(KEY_VERSION, -1);
        // Example: with 3 stored, index 4 is newer and index 3 is not; index 0 or nothing stored
        // (-1) always counts as newer.
        return item.focus.index == 0 || version == -1 || item.focus.index > version;
    }

    public static String buildMineActUrl() {
        String url;
            url = DiscoverApi.INDEX_URL + "&type=2";
        return URL.appendURLParamNoSign(url);
    }


    public static Bundle getMineActBundle() {
        int version = SPHelperTemp.getInstance().getInt(KEY_VERSION, -1);
        String desc = SPHelperTemp.getInstance().getString(KEY_DESC, "");
        String url = SPHelperTemp.getInstance().getString(KEY_URL, "");
        if (version == -1) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("desc", desc);
        // Unlike hasNew(), this flag ignores the red-point preference and looks only at the
        // description.
        bundle.putBoolean("hasNew", !TextUtils.isEmpty(desc)); // 有描述表示有新的

        return bundle;
    }

}
