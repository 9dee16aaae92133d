/*
 * A jump task that hands its work to an OnJump set later. executeJump does nothing until setJump
 * supplies one, then passes it the activity, the launch-on-fail flag and the URI given to the
 * constructor.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * URI跳转的task
 */
public class UriJumpTask extends BaseJumper {

    public IJumpInterface.OnJump jumper;

    /**
     * 构造方法
     *
     * @param activity      activity
     * @param launchOnFail  launchOnFail
     * @param uri           uri
     */
    public UriJumpTask(Activity activity, boolean launchOnFail, @NonNull Uri uri) {
        // The second base argument is always null for this task.
        super(activity, null, launchOnFail, uri);
    }

    /**
     * 开始执行跳转
     */
    @Override
    public void executeJump() {
        if (jumper != null) {
            jumper.doJump(mActivity, mLaunchMainWhenError, mUri);
        }
    }

    public void setJump(IJumpInterface.OnJump jumper) {
        this.jumper = jumper;
    }
}
