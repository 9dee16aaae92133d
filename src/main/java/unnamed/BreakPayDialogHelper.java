/*
 * Stores and shows a one-time reminder dialog whose text and jump URL come from a JSON file in the
 * app's private "push" directory. saveDialogInfo writes that file. showDialog first uses
 * checkCanShowDialog to confirm that the current screen is the bookshelf or the book store, then
 * reads the file back with readDialogInfo, shows the dialog and creates a flag file. The flag
 * file's existence is the shared state: once it exists, checkCanShowDialog returns false on every
 * later call.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakPayDialogHelper {
    public static final String DIALOG_CONTENT_KEY = "JSON_KEY_DIALOG_CONTENT";
    public static final String DIALOG_URL_KEY = "JSON_KEY_DIALOG_URL";

    /**
     * 从文件中读取弹框信息
     */
    public static JSONObject readDialogInfo() {
        // Returns null when the file content is empty or cannot be parsed as JSON, so callers must
        // null-check.
        String jsonContent = FILE.read(getDialogInfoPath());
        if (!StringUtil.isEmptyNull(jsonContent)) {
            try {
                return new JSONObject(jsonContent);
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        return null;
    }

    /**
     * 本地描述文件存储路径
     */
    public static String getDialogInfoPath() {
        return getPushDir() + "push_breakpay_dialog_info";
    }

    /**
     * 获取Push缓存路径
     */
    public static String getPushDir() {
        // If the canonical path cannot be resolved, the result is an empty string and the paths
        // built from it become bare file names with no directory.
        String path = "";
        try {
            path = APP.getAppContext().getDir("push", 0).getCanonicalPath() + File.separator;
        } catch (IOException e) {
            path = "";
        }
        return path;
    }

    /**
     * 标识文件存在时不再展示弹框
     */
    public static boolean isShowNotification() {
        // True means the flag file exists, that is, the dialog has already been shown.
        return FILE.isExist(getNotificationFlagPath());
    }

    /**
     * 写入已展示标识文件
     */
    public static void allowShowNotification() {
        // Creates the flag file only if it is missing; a failure to create it is only logged and
        // leaves the dialog eligible to show again.
        if (!isShowNotification()) {
            File cacheNotify = new File(getNotificationFlagPath());
            if (!cacheNotify.exists()) {
                try {
                    cacheNotify.createNewFile();
                } catch (IOException e) {
                    LOG.e(e);
                }
            }
        }
    }

    /**
     * 已展示标识文件路径，弹框只展示1次
     */
    public static String getNotificationFlagPath() {
        return getPushDir() + "push_breakpay_show_notification";
    }

    /**
     * 存储弹框相关信息（更新存储内容）
     *
     * @param content dialogContent
     * @param url     对应URL
     */
    public static void saveDialogInfo(String content, String url) {
        // Nothing is written unless both content and url are non-empty, so a previously saved file
        // stays as it is.
        if (!StringUtil.isEmptyNull(content) && !StringUtil.isEmptyNull(url)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(DIALOG_CONTENT_KEY, content);
                jsonObject.put(DIALOG_URL_KEY, url);

                String tmpFilePath = getDialogInfoPath() + "_tmp";
                // 先写临时文件，再重命名为描述文件
                FILE.writeFile(jsonObject.toString().getBytes(), tmpFilePath);
                // The description file is replaced only after the whole JSON has been written to
                // the temporary path beside it.
                FILE.rename(tmpFilePath, getDialogInfoPath());
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
    }

    /**
     * 校验当前界面，最终目标是展示：我的书架、书城
     *
     * @param currentInfo 当前界面名称
     */
    public static boolean checkCanShowDialog(String currentInfo) {
        if (isShowNotification()) {
            // 如果弹出过一会就不再弹出
            return false;
        }

        if (currentInfo == null) {
            return false;
        }

        return BookShelfFragment.class.getSimpleName().equals(currentInfo)
                || "BookStoreFragment".equals(currentInfo);

    }

    /**
     * 展示断点Pay提醒弹框
     *
     * @param currentInfo 当前界面名称
     */
    public static void showDialog(final String currentInfo) {
        if (!checkCanShowDialog(currentInfo)) {
            return;
        }

        final JSONObject infoJson = readDialogInfo();
        if (infoJson == null) {
            return;
        }
        String dialogContent = infoJson.optString(DIALOG_CONTENT_KEY);
        final String dialogUrl = infoJson.optString(DIALOG_URL_KEY);
        // optString yields an empty string for a missing key, so a file lacking either value shows
        // nothing and does not set the flag.
        if ("".equals(dialogContent) || "".equals(dialogUrl)) {
            return;
        }
        APP.showDialog_custom(
                APP.getString(R.string.breakpay_dialog_title),
                dialogContent,
                R.array.break_pay,
                new IDefaultFooterListener() {
                    public void onEvent(int which, Object msg) {

                        // Only footer event 11 navigates, and only when an activity is current;
                        // other events do nothing in this listener.
                        if (which == 11 && APP.getCurrActivity() != null) {
                            // 跳转页面
                            PageRouter.startActivityOrFragment(APP.getCurrActivity(), dialogUrl, null);
                        }
                    }
                }, false, null);

        // The flag is written right after the dialog is requested, whichever button is tapped
        // later, which limits the dialog to a single showing.
        allowShowNotification();
    }

}
