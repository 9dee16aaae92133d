package com.torbedor.iReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

/**
 * A transparent, UI-less activity that asks the system for runtime permissions on behalf of
 * PermissionUtils.requestPermissionAsync, which may be called without an activity at hand.
 * run(id, requestCode, permissions) starts it; the system answer goes back through
 * PermissionUtils.onRequestPermissionsResult(id, grantResults) and the activity closes.
 * If the request cannot be made, the answer is "denied" (empty results).
 * (Needs a translucent theme in the manifest.)
 */
public class PermissionActivity extends Activity {

    public static final String TAG = "PermissionActivity";
    public static final String EXTRA_ID = "permission_id";
    public static final String EXTRA_REQUEST_CODE = "permission_request_code";
    public static final String EXTRA_PERMISSIONS = "permission_list";

    private int mId = -1;
    private boolean mAnswered;

    public static void run(int id, int requestCode, String[] permissions) {
        Activity current = APP.getCurrActivity();
        Context context = current != null ? current : APP.getAppContext();
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (current != null) {
                current.overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            LOG.e(e);
            PermissionUtils.onRequestPermissionsResult(id, new int[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mId = intent == null ? -1 : intent.getIntExtra(EXTRA_ID, -1);
        int requestCode = intent == null ? 0 : intent.getIntExtra(EXTRA_REQUEST_CODE, 0);
        String[] permissions = intent == null ? null : intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState != null) {
            // recreated while the system dialog was up: the answer will come to this instance
            return;
        }
        if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            answer(new int[0]);
            return;
        }
        try {
            requestPermissions(permissions, requestCode);
        } catch (Exception e) {
            LOG.e(e);
            answer(new int[0]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        answer(grantResults);
    }

    private void answer(int[] grantResults) {
        if (!mAnswered) {
            mAnswered = true;
            PermissionUtils.onRequestPermissionsResult(mId, grantResults);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (!mAnswered && isFinishing()) {
            mAnswered = true;
            PermissionUtils.onRequestPermissionsResult(mId, new int[0]);
        }
        super.onDestroy();
    }
}
