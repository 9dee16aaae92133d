/*
 * Process-wide singleton that tracks which pop-up windows are showing, keyed by window type, and
 * relays strings from the JS bridge to four registered callbacks. showWindow and dismissWindow
 * keep the map and the window state together, and canShowWindow lets callers keep to one window at
 * a time by checking first. Each relay method needs its callback set first and drops null or empty
 * data.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;

import java.util.LinkedHashMap;

/**
 * 弹窗的管理
 */
public class JsBridgeWindowManager {

    public static final int TYPE_SECOND = 2;

    public static final int TYPE_THIRD = 3;

    public static final int TYPE_FOURTH = 4;

    // 已显示窗口的集合
    public LinkedHashMap<Integer, CommonWindow> windows = new LinkedHashMap<>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile JsBridgeWindowManager instance;

    public JsBridgeCallback mazineCallback;

    public JsCallback sfCallback;

    public JsCtCallback ctCallback;

    public JsReorderCallback jsReorderCallback;

    public static JsBridgeWindowManager getInstance() {
        if (null == instance) {
            synchronized (JsBridgeWindowManager.class) {
                if (null == instance) {
                    instance = new JsBridgeWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否可以弹窗
     */
    public boolean canShowWindow() {
        return windows.size() == 0;
    }

    /**
     * 显示窗口
     *
     * @param key          窗口类型
     * @param commonWindow CommonWindow
     */
    public void showWindow(int key, CommonWindow commonWindow) {
        // A key already present is ignored, so a second window of the same type is neither stored
        // nor shown.
        if (windows.containsKey(key)) {
            return;
        }
        // A null window is still recorded, which keeps canShowWindow false until that key is
        // dismissed.
        windows.put(key, commonWindow);
        if (null != commonWindow) {
            commonWindow.show();
        }
    }

    /**
     * 移除窗口
     *
     * @param key          窗口类型
     * @param commonWindow CommonWindow
     */
    public void dismissWindow(int key, CommonWindow commonWindow) {
        if (!windows.containsKey(key)) {
            return;
        }
        // Removes by key only; the passed window is dismissed even if it is not the one stored
        // under that key.
        windows.remove(key);
        if (null != commonWindow) {
            commonWindow.dismiss();
        }
    }

    public void setIJSBkrdMazineCallBack(JsBridgeCallback instance) {
        mazineCallback = instance;
    }

    public void doJSBkrdMazineCallBack(String jsondata) {
        if (mazineCallback != null && !TextUtils.isEmpty(jsondata)) {
            mazineCallback.onIJSBkrdMazineCallBack(jsondata);
        }
    }

    public void setIJSBksfCallBack(JsCallback instance) {
        sfCallback = instance;
    }

    public void doJSBksfCallBack(String jsondata) {
        if (sfCallback != null && !TextUtils.isEmpty(jsondata)) {
            sfCallback.onIJSBksfCallBack(jsondata);
        }
    }

    public void setIJSBkctCallBack(JsCtCallback instance) {
        ctCallback = instance;
    }

    public void doJSBkctCallBack(int type, String data) {
        if (ctCallback != null && !TextUtils.isEmpty(data)) {
            // Only types 1 and 2 reach the callback; any other type drops the data.
            switch (type) {
                case 1:
                    ctCallback.onJSBkctCallBack(data, 1);
                    break;
                case 2:
                    ctCallback.onJSBkctCallBack(data, 2);
                    break;
            }
        }
    }

    public void setIJSReOrderCallbk(JsReorderCallback instance) {
        jsReorderCallback = instance;
    }

    public void doJSReOrderCallbk(String jsondata) {
        if (jsReorderCallback != null && !TextUtils.isEmpty(jsondata)) {
            jsReorderCallback.onJSReOrderCallbk(jsondata);
        }
    }
}
