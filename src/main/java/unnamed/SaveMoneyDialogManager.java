/*
 * Decides whether to show the savings dialog on the bookshelf and drives it. uploadBook checks the
 * stored can-show flag and a once-a-week limit kept in SPHelper, gathers up to 20 book ids from
 * the shelf and its folders, sends them in a signed request, and on a successful reply shows the
 * dialog on the UI thread. Showing the dialog records the shown flag and time, which
 * canShowSaveMoneyDialog reads on later calls. The dialog is kept in a field and reused until
 * unregister clears it.
 */
package unnamed;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.svip.dialog.VipTipsVtRenewDialog;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class SaveMoneyDialogManager {
    /**
     * 7 * 24 * 60 * 60 = 604800 is computed as an int, and multiplying by 1000L gives 604,800,000
     * as a long.
     */
    public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
    public static final String KEY_LAST_TIME = "svip_save_money_dialog_last_time";
    public static final String KEY_IS_SHOWED = "svip_save_money_dialog_is_showed";
    /**
     * Number of ids appended during the current collectBookIds run, reset at its start and used
     * for the 20-id cap.
     */
    public int bookCount = 0;
    public SaveMoneyDialog dialog;
    public VipTipsVtRenewDialog vipTipsDialog;

    public static SaveMoneyDialogManager instance;

    /**
     * Locks on every call, so at most one instance is created.
     */
    public static SaveMoneyDialogManager getInstance() {
        synchronized (SaveMoneyDialogManager.class) {
            if (instance == null) {
                instance = new SaveMoneyDialogManager();
            }
        }
        return instance;
    }

    /**
     * 是否显示过弹窗
     */
    private boolean isDialogShowed() {
        return SPHelper.getInstance().getBoolean(KEY_IS_SHOWED, false);
    }

    /**
     * 最后一次显示弹窗的时间是否超过一周
     */
    private boolean isLastShowExpired() {
        // A missing timestamp reads as 0, so the elapsed time is huge and counts as expired.
        long lastTime = SPHelper.getInstance().getLong(KEY_LAST_TIME, 0);
        return (System.currentTimeMillis() - lastTime) > ONE_WEEK_MILLIS;
    }

    /**
     * 记录弹窗显示的状态 避免多次
     */
    private void recordDialogShown() {
        SPHelper.getInstance().setBoolean(KEY_IS_SHOWED, true);
        SPHelper.getInstance().setLong(KEY_LAST_TIME, System.currentTimeMillis());
    }

    public boolean canShowSaveMoneyDialog() {
        // After a first show, the dialog is allowed again only when more than a week has passed
        // and the flag is still set; before any show, only the flag matters.
        if (isDialogShowed()) {
            return isLastShowExpired() && isCanShowSaveMoneyDialog();
        }
        return isCanShowSaveMoneyDialog();
    }

    /**
     * 是否可以展示节省金额弹窗
     */
    public boolean isCanShowSaveMoneyDialog() {
        return SPHelper.getInstance().getBoolean("sp_save_money_dialog_can_show", false);
    }

    private String collectBookIds() {
        // Reset here because appendBookId increments this field.
        bookCount = 0;
        String bookIds = "";
        CopyOnWriteArrayList<ShelfDataManager.ShelfBean> shelfList = ShelfDataManager.getInstance().getShelfList();
        if (shelfList != null && shelfList.size() > 0) {
            for (int i = 0; i < shelfList.size(); i++) {
                ShelfDataManager.ShelfBean shelfBean = shelfList.get(i);
                if (shelfBean != null) {
                    // 如果是书单，则拼接书单里的bookId
                    if (shelfBean.itemInfo != null && shelfBean.itemInfo.type == 2) {
                        // 获取书单对应的bookInfo
                        CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(shelfBean.itemInfo.folderName);
                        if (folderBook != null) {
                            for (BookInfo4 bookInfo : folderBook) {
                                // 上限 20 个
                                if (bookCount >= 20) {
                                    break;
                                }
                                bookIds = appendBookId(bookIds, bookInfo);
                            }
                        }
                    }
                    // Checked again because the inner loop can reach the cap. For example, with 19
                    // ids and a folder of 3 books, the inner loop adds one and stops, and this
                    // check skips the entry's own book.
                    if (bookCount >= 20) {
                        break;
                    }
                    bookIds = appendBookId(bookIds, shelfBean.bookInfo);
                }
            }

            // 去除末尾逗号
            if (!StringUtils.isEmpty(bookIds)) {
                // Each id is followed by a comma, so "12,34," becomes "12,34".
                bookIds = bookIds.substring(0, bookIds.length() - 1);
            }
            return bookIds;
        }
        return bookIds;
    }

    private String appendBookId(String bookIds, BookInfo4 bookInfo) {
        String bookId;
        // Null books and id 0 are skipped and not counted toward the cap.
        if (bookInfo != null && bookInfo.bookId != 0) {
            bookCount++;
            bookId = bookIds + bookInfo.bookId + ",";
        } else {
            bookId = bookIds;
        }
        return bookId;
    }

    /**
     * 上传书籍
     */
    public void uploadBook() {
        if (!canShowSaveMoneyDialog()) {
            return;
        }
        // 健康模式不展示
        if (DBUtils.isHealthyMode()) {
            return;
        }
        // Empty when the shelf is empty or no book has a non-zero id, in which case no request is
        // sent.
        final String bookIds = collectBookIds();
        if (StringUtils.isEmpty(bookIds)) {
            return;
        }

        final String uploadUrl = URL.appendURLParam(URL.URL_SVIP_SAVE_MONEY);
        CachedHttpRequest task = new CachedHttpRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("bookIds", bookIds);
        // Signing adds timestamp and sign to the map; only these two values and bookIds are read
        // back and appended to the URL string below.
        AbstractAccountHandler.addSignParam(params);
        String timestamp = params.get("timestamp");
        String sign = params.get("sign");
        task.setOnHttpEventListener((httpTask, what, msg) -> {
            // 5：请求返回数据
            if (what == 5) {
                String jsonString = (String) msg;
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // A missing code defaults to "-1", so only an explicit "0" proceeds.
                    String code = json.optString("code", "-1");
                    if ("0".equals(code)) {
                        JSONObject body = json.optJSONObject("body");
                        // A missing body throws here, and the exception is caught and logged.
                        SaveMoneyBean bean = MessageParser.stringToObject(body.toString(), SaveMoneyBean.class);
                        if (bean != null && bean.getBooks() != null && bean.getBooks().size() > 0) {
                            // Showing is posted to the UI thread, where showSaveMoneyDialog checks
                            // its own conditions again.
                            IreaderApplication.getInstance().runOnUiThread(() -> showSaveMoneyDialog(bean));
                        }
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
        task.getUrlString(uploadUrl + "&bookIds=" + bookIds + "&timestamp=" + timestamp + "&sign=" + sign);
    }

    private void showSaveMoneyDialog(SaveMoneyBean bean) {
        // Checked again because the reply arrives later than the check in uploadBook.
        if (!isCanShowSaveMoneyDialog()) {
            return;
        }
        // 确保弹窗不会被重复显示
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (APP.getCurrActivity() == null) {
            return;
        }
        // Shown only while the bookshelf activity is current and its current fragment is the
        // bookshelf fragment.
        if (!(APP.getCurrActivity() instanceof ActivityBookShelf) || !(PluginRely.getCurrFragment() instanceof BookShelfFragment)) {
            return;
        }
        // The dialog is built from the bean only when none is held; a held dialog is shown again
        // unchanged until unregister clears the field.
        if (dialog == null) {
            dialog = new SaveMoneyDialog(APP.getCurrActivity(), bean);
        }
        dialog.show();
        // Recorded only after a real show, which starts the one-week wait.
        recordDialogShown();
    }

    /**
     * SaveMoneyDialog是否显示中
     */
    public boolean isSaveMoneyDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 横竖屏切换回调
     */
    public void onConfigurationChanged() {
        if (dialog != null && dialog.isShowing()) {
            dialog.onConfigurationChanged();
        }
    }

    /**
     * 主题回调
     */
    public void onThemeChange() {
        if (dialog != null && dialog.isShowing()) {
            dialog.onThemeChanged();
        }
    }

    public void unregister() {
        if (dialog != null) {
            // Only drops the reference without dismissing the dialog, so the next show builds a
            // new one.
            dialog = null;
        }
    }

    public void getSVipInfo() {
        CachedHttpRequest session = new CachedHttpRequest();
        session.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int msg, Object obj) {
                String message = "onHttpEvent: " + obj;
            }
        });
        // The params, signed by PluginRely.addSignParam, are turned into the query string, and
        // appendURLParam then adds the common URL parameters before the request is sent.
        StringBuilder url = new StringBuilder(URL.URL_BACK_GIFT_CHECK);
        HashMap<String, String> params = new HashMap<>();
        params.put("ca", "Welfare.DrivenPop");
        String userName = PluginRely.getUserName();
        params.put("usr", userName);
        params.put("source", "client");
        PluginRely.addSignParam(params);
        url.append(Util.getUrledParamStr(params, "usr"));
        String finalUrl = URL.appendURLParam(url.toString());
        session.getUrlString(finalUrl, 2, 1);
        String logMessage = "getSvipInfo: " + finalUrl;
    }
}
