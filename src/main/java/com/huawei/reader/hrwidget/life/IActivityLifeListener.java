package com.huawei.reader.hrwidget.life;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives lifecycle events for any activity, including onActivityResult and multi-window changes.
 * The dispatcher forwards the activity it was given, so implementers must check which activity an
 * event concerns. Every method must be implemented, even when unused.
 */
public interface IActivityLifeListener {
    /**
     * 用于dispatch activity onCreate
     *
     * @param activity
     */
    void onCreate(Activity activity);

    /**
     * 用于dispatch activity onStart
     *
     * @param activity
     */
    void onStart(Activity activity);

    /**
     * 用于dispatch activity onRestart
     *
     * @param activity
     */
    void onRestart(Activity activity);

    /**
     * 用于dispatch activity onResume
     *
     * @param activity
     */
    void onResume(Activity activity);

    /**
     * 用于dispatch activity onPause
     *
     * @param activity
     */
    void onPause(Activity activity);

    /**
     * 用于dispatch activity onStop
     *
     * @param activity
     */
    void onStop(Activity activity);

    /**
     * 用于dispatch activity onDestroy
     *
     * @param activity
     */
    void onDestroy(Activity activity);

    /**
     * 用于dispatch activity onActivityResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 多窗口模式监听事件
     *
     * @param activity             Activity
     * @param isInMultiWindowMode  是否是我们的程序进入多窗口
     */
    void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode);
}
