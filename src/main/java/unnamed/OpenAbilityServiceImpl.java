/*
 * Decides whether an incoming intent's URI can be handled, and forwards jump requests to the
 * shared OpenSchemaManager. checkIntent checks in order that a URI exists, that its scheme is
 * accepted, and that its host is accepted unless it is a content or file URI. Last, it checks that
 * a jumper exists for the current top activity, and it returns false at the first check that
 * fails. The other methods only delegate.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.launch.api.IOpenAbilityService;
import com.huawei.reader.launch.impl.openability.JumpReaderActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * OpenAbilityServiceImpl
 */
public class OpenAbilityServiceImpl implements IOpenAbilityService {
    public static final String TAG = "Launch_OpenAbilityService";

    @Override
    public boolean checkIntent(Intent intent) {
        // The intent is wrapped in SafeIntent before its data URI is read.
        Uri uri = new SafeIntent(intent).getData();
        if (uri == null) {
            AppLog2.warn3(TAG, "checkIntent null uri return");
            return false;
        }

        if (!OpenSchemaManager.getInstance().isValidSchema(uri.getScheme())) {
            AppLog2.warn3(TAG, "checkIntent scheme is invalid return");
            return false;
        }

        // host无效且scheme不是content/file时，视为无效
        if (!OpenSchemaManager.getInstance().isValidHost(uri.getHost())
                && !StringUtils4.isEqual(uri.getScheme(), "content")
                && !StringUtils4.isEqual(uri.getScheme(), "file")) {
            AppLog2.error5(TAG, "checkIntent host is invalid return");
            return false;
        }

        // The check runs against whichever activity is on top at call time, not one passed in.
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        return OpenSchemaManager.getInstance().hasValidJumper(topActivity, uri, true);
    }

    @Override
    public void jumpFromInner(Activity activity, String uri) {
        AppLog2.info3(TAG, "jump from inner");
        OpenSchemaManager.getInstance().jumpFromInner(activity, uri);
    }

    @Override
    public void setJumperFactory(IJumpInterface.IJumperFactory factory) {
        AppLog2.debug3(TAG, "setJumperFactory() called");
        OpenSchemaManager.getInstance().setJumperFactory(factory);
    }

    @Override
    public void jumpReaderLoadingActivity(Context context, OpenBookParam openBookParam) {
        JumpReaderActivity.launchJumpReaderActivity(context, openBookParam);
    }
}
