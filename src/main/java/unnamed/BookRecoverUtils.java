/*
 * Saves and restores a reader's recovery state. An int state and a book id are kept in
 * SPHelperTemp. getCurrBookHolder and getCurrBookHolderByBookId load the book through DBAdapter
 * and return it only when openAble allows the current activity to open it. recoverState restarts
 * an intent, first marking state type 1 unless the intent's data points at the bookshelf.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;

public class BookRecoverUtils {

    public final static int STATE_TYPE_1 = 1;
    public final static int STATE_TYPE_2 = 2;
    public final static int STATE_TYPE_3 = 3;
    public final static int STATE_TYPE_4 = 4;
    public final static int STATE_TYPE_5 = 5;
    public final static int STATE_TYPE_6 = 6;

    /**
     * STATE_RECOVER_PREF is the key for the int written by setCurrentState, and
     * STATE_RECOVER_KEY_ID is the key for the stored book id.
     */
    public static final String STATE_RECOVER_PREF = "state_recover";
    public static final String STATE_RECOVER_KEY_ID = "state_recover_key_id";
    public static final String STATE_RECOVER_TIME = "state_recover_time";

    public final static String DAY_OF_MONTH_KEY = "key_to_store_day_of_month";
    /**
     * 60000 ms is one minute.
     */
    public static final long TIME_THRESHOLD_MS = 60000L;

    public static void setCurrentState(int type) {
        SPHelperTemp.getInstance().setInt(STATE_RECOVER_PREF, type);
    }

    public static BookInfo4 getCurrBookHolder(ActivityBase mContext) {
        // -1 means no book id is stored, and the method returns null without touching the
        // database.
        long currID = SPHelperTemp.getInstance().getLong(STATE_RECOVER_KEY_ID, -1);
        if (currID == -1)
            return null;

        BookInfo4 info = DBAdapter.getInstance().queryBookWithHolder(currID);
        // A book found in the database is still withheld when the activity cannot open it, and the
        // caller gets null in both cases.
        if (openAble(mContext) && info != null)
            return info;
        else
            return null;
    }

    /**
     * Ids of zero or below are rejected before the database is queried.
     */
    public static BookInfo4 getCurrBookHolderByBookId(ActivityBase mContext, int bookId) {
        if (bookId <= 0)
            return null;

        BookInfo4 info = DBAdapter.getInstance().queryBookWithHolderByBookId(bookId);
        if (openAble(mContext) && info != null)
            return info;
        else
            return null;
    }

    public static boolean openAble(ActivityBase mContext) {
        if (mContext == null)
            return false;

        // The activity class is matched by its full name. That PDF activity, or any activity
        // currently showing a reading page, blocks opening.
        if (mContext.getClass().getName().equals("com.torbedor.iReader.PDF2.ui.ActivityPDF2"))
            return false;

        return !mContext.isReadingPage();
    }

    public static void recoverState(Activity mContext, Intent intent) {
        if (intent == null || mContext == null)
            return;

        if (intent.getData() != null) {
            String binder = intent.getDataString();
            boolean isBookShelf = false;
            // An intent whose data string contains "select_nav=1" leaves the stored state
            // unchanged. Any other data sets state type 1, and intents without data leave the
            // state unchanged too.
            if (!TextUtils.isEmpty(binder) && binder.contains("select_nav=1")) {
                isBookShelf = true;
            }
            if (!isBookShelf) {
                setCurrentState(STATE_TYPE_1);
            }
        }

        // Both starting the activity and reading the component name happen inside try, so any
        // exception from either is logged instead of propagating.
        try {
            mContext.startActivity(intent);
            if ("com.torbedor.iReader.bookshelf.ui.ActivityBookShelf".equals(intent.getComponent().getClassName())) {
                TimeLogger.start("\u6253\u5f00\u4e66\u67b6");
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

}
