/*
 * Declares the callbacks for Uri jumps. IJumperFactory builds an OnJump from the activity, the
 * notification flag and the Uri. OnJump carries out the jump, and OutCallback receives a boolean
 * through setHandled.
 */
package com.huawei.reader.launch.api;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

public interface IJumpInterface {

    interface OnJump {

        /**
         * 跳转实现
         *
         * @param activity 当前Activity
         * @param uri      跳转链接
         */
        void doJump(Activity activity, boolean isFromNotification, @NonNull Uri uri);
    }

    interface OutCallback {

        void setHandled(boolean canJump);


    }

    interface IJumperFactory {

        OnJump crateOnJump(Activity activity, boolean isFromNotification, @NonNull Uri uri);

    }
}
