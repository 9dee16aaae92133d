/*
 * Lets a third party supply the jump behaviour: setJump stores an IJumpInterface.OnJump, and
 * doJump forwards the activity, push flag and URI to it.
 */
package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.reader.launch.api.IJumpInterface;

/**
 * 第三方接入的Jump
 */
public class JumperProxy extends BaseJumper {
    public IJumpInterface.OnJump onJump;

    public JumperProxy(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        super(activity, isFromPush, uri);
    }

    public void setJump(IJumpInterface.OnJump onJump) {
        this.onJump = onJump;
    }

    @Override
    public void doJump() {
        // Without a prior setJump call, doJump does nothing.
        if (null != onJump) {
            onJump.doJump(mActivity, mIsFromPush, mUri);
        }
    }
}
