/*
 * Takes the user to cloud notes or the cloud bookshelf, adding a login step when the account has
 * no token. Login goes through LoginManager4.login with a Runnable that carries the navigation.
 * The note list opens as an activity for result with a left-push transition. The bookshelf opens
 * as a CloudFragment, either by page route or on an ActivityBase's cover fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cloud3.ui.ActivityMyCloudNoteList;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.tools.Util;

public class CloudNoteNavigator {
    /**
     * The only action startCloudWithAction handles. It is public and not final, so reassigning it
     * changes what matches.
     */
    public static int LOGIN_ACTION = 1;

    /**
     * 跳转笔记列表
     *
     * @param activity
     */
    public static void startCloudNoteList(Activity activity) {
        Intent intent = new Intent(activity, ActivityMyCloudNoteList.class);
        // startCloudNote uses the same request code 36864, so one onActivityResult branch can
        // serve both paths.
        activity.startActivityForResult(intent, 36864);
        Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void loginThenOpenCloud(final Activity activity){

        LoginManager4.login(activity, new Runnable() {
            @Override
            public void run(){
                // Sets the first_login flag before routing to the page named CloudFragment.
                SPHelper.getInstance().setBoolean("first_login",true);
                PageRouter.startActivityOrFragment(activity, PageRouter.makePageUrl("CloudFragment"), null);
            }
        });
    }

    public static void startCloudWithAction(Activity activity, int action){
        // Does nothing for an activity that is not an ActivityBase or for any action other than
        // LOGIN_ACTION.
        if (!(activity instanceof ActivityBase)) {
            return;
        }
        if(action == LOGIN_ACTION){
            loginThenOpenCloud(activity);
        }
    }

    /**
     * <p>
     * 进入云笔记
     * </p>
     *
     * @param activity
     */
    public static void startCloudNote(Activity activity) {
        if (null == activity) {
            return;
        }

        if (!Account.getInstance().hasToken()) {
            LoginManager4.login(activity, new Runnable() {
                @Override
                public void run() {
                    startCloudNoteList(activity);
                }
            });
        } else {
            // With a token this repeats startCloudNoteList's intent, request code and transition
            // inline.
            Intent intent = new Intent(activity, ActivityMyCloudNoteList.class);
            activity.startActivityForResult(intent, 36864);
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
        }
    }


    /**
     * 云书架跳转规则处理
     *
     * @param activity
     */
    public static void startCloudShelf(Activity activity) {
        if (activity == null) {
            return;
        }

        // A new account opens the fragment without checking the token. Otherwise a missing token
        // goes through login first, and a present one opens the fragment directly.
        if (NewAccountManager.getInstance().isNewAccount()) {
            ((ActivityBase)activity).getCoverFragmentManager().startFragment(new CloudFragment());
        } else if(!Account.getInstance().hasToken()) {
            startCloudWithAction(activity,LOGIN_ACTION);
        } else {
            ((ActivityBase)activity).getCoverFragmentManager().startFragment(new CloudFragment());
        }
    }
}
