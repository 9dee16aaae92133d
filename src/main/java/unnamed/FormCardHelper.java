/*
 * Feeds a form card, reached through a bound component inside this app's package, with book,
 * progress, search-text and guide-state updates. connectFAService binds to the UPDATE_FORM_ABILITY
 * component and keeps both the ServiceConnection and the IBinder it later receives. Each update
 * writes one string into a Parcel and sends it as a one-way transaction, using one of the CODE_
 * constants as the transaction code. The binder is set only in onServiceConnected, so updates
 * issued before then send nothing. clearFA disconnects and discards the shared singleton. Most
 * paths first check isPreAssembled, which is fixed at construction from Device.preAssembled().
 */
package unnamed;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class FormCardHelper {
    /**
     * Class name of the component bound in connectFAService, resolved within the application's own
     * package name.
     */
    public static final String UPDATE_FORM_ABILITY = "com.huawei.yuedu.UpdateFormAbility";
    public static final String TAG = "FACardHelper";
    /**
     * Transaction codes passed to IBinder.transact. The receiver interprets them; on this side
     * only CODE_UPDATE_FORM changes what updateFACard builds.
     */
    public static final int CODE_INIT = 1;
    public static final int CODE_UPDATE_PROGRESS = 2;
    public static final int CODE_UPDATE_COVER = 3;
    /**
     * 卡片 Code：更新指定formId
     */
    public static final int CODE_UPDATE_FORM = 4;
    public static final int CODE_UPDATE_URL = 5;
    public static final int CODE_UPDATE_TYPE = 6;
    public static final int CODE_CLEAR = 7;
    /**
     * 卡片 Code：更新引导页的同意和不同意状态
     */
    public static final int CODE_GUIDE_STATE = 9;
    /**
     * 字符串协议：Agree:同意；Disagree：不同意；
     */
    public static final String AGREE_STATE = "Agree";
    public static final String DISAGREE_STATE = "Disagree";

    public static final int CODE_SEARCH_TEXT = 11;
    public static final int CODE_UPDATE_BOOK = 12;

    public static final int CODE_UPDATE_STATE = 13;

    public static final int CODE_UPDATE_EXTRA = 14;

    //卡片 Json key值
    public static final String BOOK_NAME_KEY = "bookName";
    /**
     * Keys of the JSON object built in updateFACard. The card reads these exact strings, so
     * changing one changes what it receives.
     */
    public static final String BOOK_ID_KEY = "bookId";
    public static final String PIC_URL_KEY = "picUrl";
    public static final String URL_KEY = "url";
    public static final String PROGRESS_KEY = "progross";
    public static final String BOOK_TYPE_KEY = "bookType";
    public static final String FORM_ID_KEY = "formId";
    public static final String GUIDE_STATE_KEY = "guideState";

    /**
     * Shared singleton. clearFA resets it to null, so the next getInstance builds a fresh helper
     * and re-reads the pre-assembled flag.
     */
    public static FormCardHelper instance;
    public final boolean isPreAssembled; //是否预置应用
    /**
     * connection and binder are paired state. connectFAService refuses to bind while either is
     * set, and both are cleared on disconnect or clearFA. binder stays null until the service
     * actually connects.
     */
    public ServiceConnection connection;
    public IBinder binder;

    public FormCardHelper() {
        //不存在预置环境 不会发起卡片
        isPreAssembled = Device.preAssembled();
    }

    /**
     * 单例模式
     */
    public static FormCardHelper getInstance() {
        // The outer test skips the class lock once an instance exists. The inner test stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            //instance如已实例化，可避免多线程竞争线程锁
            synchronized (FormCardHelper.class) {
                if ( instance == null) {
                    instance = new FormCardHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 清除卡片
     */
    public void clearFA() {
        // Without pre-assembly no connection is ever made, so there is nothing to disconnect and
        // the singleton is left in place.
        if (!isPreAssembled) {
            return;
        }

        if (connection != null) {
            LOG.D(TAG, "clearFA = " + (binder != null && binder.isBinderAlive()));
            IreaderApplication application = IreaderApplication.getInstance();
            if (application != null) {
                try {
                    LOG.D(TAG, "clearFA disConnect ");
                    // A disconnect failure is only logged. Both fields are still cleared
                    // afterwards, so a later connectFAService can bind again.
                    AbilityLauncher.disconnectAbility(application, connection);
                } catch (Exception e) {
                    LOG.W(TAG, "clearFA : disconnectAbility " + e.getMessage());
                }
            }
            connection = null;
            binder = null;
        }

        // Callers still holding the old reference keep a helper with no connection.
        instance = null;
    }

    /**
     * 连接卡片 FAService
     */
    public void connectFAService() {
        if (!isPreAssembled) {
            return;
        }

        Application application = IreaderApplication.getInstance();
        if (application == null) {
            return;
        }

        // A pending bind (connection set, binder still null) and an established one both block a
        // second bind.
        if (connection != null || binder != null) {
            return;
        }

        connection = new ServiceConnection() {
            @Override
            public void onBindingDied(ComponentName name) {
                LOG.D(TAG, "onBindingDied " + name.getClassName());
            }

            @Override
            public void onNullBinding(ComponentName name) {
                LOG.D(TAG, "onNullBinding " + name.getClassName());
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                LOG.D(TAG, "ServiceConnection onServiceConnected success ,transactFACard");
                // Storing the binder first lets the guide-state push below go out. It sends Agree
                // when PrivacyDialogHelper.unShowPrivacyDialog() is true, otherwise Disagree,
                // under CODE_GUIDE_STATE.
                binder = service;
                updateGuideState(
                    PrivacyDialogHelper.unShowPrivacyDialog() ? AGREE_STATE : DISAGREE_STATE,
                    CODE_GUIDE_STATE);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LOG.D(TAG, "ServiceConnection disconnection success");
                // Clearing both fields lets the next connectFAService call bind again.
                connection = null;
                binder = null;
            }
        };

        try {
            if (binder != null) {
                LOG.D(TAG, "connectFAService  isBinderAlive " + binder.isBinderAlive());
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(application.getPackageName(),
                UPDATE_FORM_ABILITY));
            // A false result or an exception means no callback will arrive, so connection is reset
            // to permit a retry.
            boolean connected = AbilityLauncher.connectAbility(application, intent, connection);
            LOG.D(TAG, "connectFAService connectAbility connected = " + connected);
            if (!connected) {
                connection = null;
            }
        } catch (Exception e) {
            LOG.W(TAG, "connectFAService  = " + e.getMessage());
            connection = null;
        }
    }

    /**
     * 判断书架是否为空
     *
     * @return 书架是否为空
     */
    public boolean isBookShelfEmpty() {
        // Without pre-assembly the shelf is reported as empty and the database is not queried.
        if(!isPreAssembled){
            return true;
        }
        return queryFirstBook();
    }

    private boolean queryFirstBook() {
        // The adapter is opened before the raw query. result stays true (empty) when the cursor is
        // null or reading it throws.
        DBAdapter.getInstance().open();
        boolean result = true;
        Cursor cursor = DBAdapter.getInstance().execRawQuery(ShortcutHelper2.QUERY_ALL_BOOKS);
        if (cursor != null) {
            try {
                LOG.E(TAG, "cursor getCount " + cursor.getCount());
                // Any row at all, for example a count of 1, means the shelf is not empty.
                if (cursor.getCount() > 0) {
                    result = false;
                }
                cursor.close();
            } catch (Exception e) {
                LOG.E(TAG, "error queryFirstBook " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * 卡片支持从阅读器加书架、音频播放器、漫画发起卡片
     *
     * @param item 书籍属性
     * @param code 卡片 Code
     */
    public void updateFACard(BookItem item, int code) {
        if (!isPreAssembled) {
            return;
        }

        // Copies the BookItem fields into a BookInfo4 and delegates without a form id. A null item
        // sends nothing.
        if (item != null) {
            BookInfo4 bookInfo = new BookInfo4();
            bookInfo.bookName = item.mName;
            bookInfo.bookId = item.mBookID;
            bookInfo.coverPath2 = item.mCoverPath;
            bookInfo.downloadProgress = item.totalPercent;
            bookInfo.bookType = item.mType;
            updateFACard(bookInfo, code);
        }
    }

    /**
     * 设置引导页状态
     *
     * @param bookName 引导状态
     * @param code 卡片 Code
     */
    public void updateGuideState(String bookName, int code) {
        // Sends even when not pre-assembled, but only once a binder exists. Transaction failures
        // are swallowed, and the parcel is always recycled.
        if (bookName != null) {
            Parcel data = Parcel.obtain();
            data.writeString(bookName);
            try {
                if (binder != null) {
                    binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
                }
            } catch (Exception ignored) {
            } finally {
                data.recycle();
            }
        }
    }

    /**
     * 设置搜索文案
     *
     * @param searchContent 卡片上展示的搜索文案
     * @param code 卡片 Code
     */
    public void updateSearchText(String searchContent, int code) {
        if (!isPreAssembled) {
            return;
        }

        if (searchContent != null) {
            // The string is sent unchanged under the given code. Any exception from the
            // transaction is swallowed, and the parcel is recycled in finally.
            Parcel data = Parcel.obtain();
            data.writeString(searchContent);
            try {
                binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception ignored) {
            } finally {
                data.recycle();
            }
        }
    }

    /**
     * 卡片支持从阅读器加书架、音频播放器、漫画发起卡片
     *
     * @param bookInfo 书籍属性
     * @param code 卡片 Code
     * @param objects 指定卡片参数 formId
     */
    public void updateFACard(BookInfo4 bookInfo, int code, Object... objects) {
        if (!isPreAssembled) {
            return;
        }

        if (bookInfo == null) {
            return;
        }

        // Also requires DeviceInfor.isHarmonyOS() and both connection fields. Otherwise the update
        // is dropped, and a missing connection is logged.
        if (!DeviceInfor.isHarmonyOS()) {
            return;
        }

        if (connection == null || binder == null) {
            LOG.E(TAG, "updateFACard:--> 卡片服务连接异常");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(BOOK_ID_KEY, bookInfo.bookId);
            // With no cover path but a nonzero id and a name, a local icon path is derived and
            // written back into bookInfo. Book type 29 hashes its own picUrl; other types hash the
            // image URL that ShelfDataManager builds from type and id.
            if (TextUtils.isEmpty(bookInfo.coverPath2)
                && bookInfo.bookId != 0
                && !TextUtils.isEmpty(bookInfo.bookName)) {
                if (bookInfo.bookType == 29) {
                    bookInfo.coverPath2 = FileDownloadConfig.getDownloadFullIconPathHashCode(
                        bookInfo.picUrl);
                } else {
                    bookInfo.coverPath2 = FileDownloadConfig.getDownloadFullIconPathHashCode(
                        ShelfDataManager.getBookImageUrl(bookInfo.bookType, bookInfo.bookId));
                }
            }
            jsonObject.put(PIC_URL_KEY, bookInfo.coverPath2);
            jsonObject.put(BOOK_NAME_KEY, bookInfo.bookName);

            // Progress below 1 is treated as a fraction and sent as a whole percent, truncated:
            // 0.456 becomes 45. A value of 1 or more is sent as 100.
            if (bookInfo.downloadProgress < 1) {
                double showProcess = bookInfo.downloadProgress < 1 ? (int) (
                    100 * bookInfo.downloadProgress) : bookInfo.downloadProgress;
                jsonObject.put(PROGRESS_KEY, showProcess);
            } else {
                jsonObject.put(PROGRESS_KEY, 100);
            }

            jsonObject.put(BOOK_TYPE_KEY, bookInfo.bookType);
            // coverPath, distinct from coverPath2, is added under the url key only when it is
            // non-empty.
            if (!TextUtils.isEmpty(bookInfo.coverPath)) {
                jsonObject.put(URL_KEY, bookInfo.coverPath);
            }

            if (code == CODE_UPDATE_FORM) {
                // For CODE_UPDATE_FORM the first extra argument must be a String holding a decimal
                // long, such as "123". A non-String or unparsable value throws, and the catch
                // below drops the whole update.
                if (objects != null && objects.length >= 1) {
                    jsonObject.put(FORM_ID_KEY, Long.parseLong((String) objects[0]));
                }
            }

            // JSON errors, cast failures and number-format failures all end in this catch and are
            // only logged.
            transactToForm(jsonObject.toString(), code);
        } catch (Exception e) {
            LOG.D(TAG, "onServiceConnected Exception : " + e.getMessage());
        }
    }

    private void transactToForm(String s, int code) {
        if (!isPreAssembled) {
            return;
        }

        // Parcel.obtain takes a pooled parcel, which finally returns with recycle. The call is
        // one-way, so no reply parcel is passed and the caller does not wait.
        Parcel data = Parcel.obtain();
        data.writeString(s);
        LOG.D(TAG, "updateFACard: 更新书籍信息---> code: " + code + " -- " + s);
        try {
            if (binder != null) {
                binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
            }
        } catch (RemoteException e) {
            LOG.D(TAG, "transactHM RemoteException");
        } finally {
            data.recycle();
        }
    }
}
