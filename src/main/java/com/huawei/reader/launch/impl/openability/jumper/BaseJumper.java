package com.huawei.reader.launch.impl.openability.jumper;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Base of the open-ability jumpers: one deep link (mUri) opened from mActivity, the page that
 * received it; mIsFromPush when the link came from a notification. A jumper checks its link
 * (checkParams), says whether it needs a signed-in account (needsLogin), opens its target
 * (doJump) and closes the receiving page (finishActivity / finishJump).
 */
public abstract class BaseJumper {
    private static final String TAG = "Launch_BaseJumper";

    public Activity mActivity;

    public boolean mIsFromPush;

    public Uri mUri;

    public BaseJumper(Activity activity, boolean isFromPush, @NonNull Uri uri) {
        this.mActivity = activity;
        this.mIsFromPush = isFromPush;
        this.mUri = uri;
    }

    /**
     * Opens the link's target.
     */
    public abstract void doJump();

    /**
     * The link's parameters are valid; jumpers with required parameters override it.
     *
     * @return true when the jump may run
     */
    public boolean checkParams() {
        return true;
    }

    /**
     * The jump asks for a signed-in account first; jumpers of account pages override it.
     *
     * @return true when sign-in is needed
     */
    public boolean needsLogin() {
        return false;
    }

    /**
     * Runs after doJump; the jumpers close the receiving page themselves unless they override this.
     */
    public void finishJump() {
        Logger.i(TAG, "finishJump");
    }

    /**
     * Back pressed on the receiving page while the jump runs.
     */
    public void onBackPressed() {
        handleDefaultBack();
    }

    /**
     * Default back handling: the receiving page closes.
     */
    public void handleDefaultBack() {
        finishActivity();
    }

    /**
     * Closes the receiving page (a target opened, or none could be).
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Finishes the receiving page if it is still open.
     */
    public void finish() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
