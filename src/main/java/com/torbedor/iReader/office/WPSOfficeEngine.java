package com.torbedor.iReader.office;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torbedor.iReader.tools.LOG;

import java.io.File;

import unnamed.FileReaderController;
import unnamed.WpsConstants;

/**
 * Opens office documents in WPS Office through its third-party interface: the settings made with
 * the setters are passed as extras (WpsConstants keys) to WPS's start activity, which opens the
 * file (content uri of the app's "&lt;package&gt;.fileProvider" on Android 7+) and, with
 * SendCloseBroad, reports the reading position on close (OfficeCloseReceiver).
 * Open modes 0..3: Normal, ReadOnly, ReadMode, SaveOnly.
 */
public class WPSOfficeEngine implements FileReaderController {

    public static final String TAG = "WPSOfficeEngine";
    public static final String[] OPEN_MODES = {"Normal", "ReadOnly", "ReadMode", "SaveOnly"};

    public final Context mContext;
    public final Bundle mExtras = new Bundle();

    public WPSOfficeEngine(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        mExtras.putString(WpsConstants.openModeKey, OPEN_MODES[1]);
    }

    @Override
    public void setAutoJump(boolean jump) {
        mExtras.putBoolean(WpsConstants.autoJumpKey, jump);
    }

    @Override
    public void setClearBuffer(boolean clear) {
        mExtras.putBoolean(WpsConstants.clearBufferKey, clear);
    }

    @Override
    public void setClearFile(boolean clear) {
        mExtras.putBoolean(WpsConstants.clearFileKey, clear);
    }

    @Override
    public void setClearTrace(boolean clear) {
        mExtras.putBoolean(WpsConstants.clearTraceKey, clear);
    }

    @Override
    public void setOpenMode(int mode) {
        int index = mode >= 0 && mode < OPEN_MODES.length ? mode : 0;
        mExtras.putString(WpsConstants.openModeKey, OPEN_MODES[index]);
    }

    @Override
    public void setReadProgress(float progress) {
        mExtras.putFloat(WpsConstants.viewProgressKey, progress);
    }

    @Override
    public void setReadScale(int scale) {
        mExtras.putFloat(WpsConstants.viewScaleKey, scale);
    }

    @Override
    public void setReadScrollX(int x) {
        mExtras.putInt(WpsConstants.viewScrollXKey, x);
    }

    @Override
    public void setReadScrollY(int y) {
        mExtras.putInt(WpsConstants.viewScrollYKey, y);
    }

    @Override
    public void setSavePath(String path) {
        mExtras.putString(WpsConstants.savePathKey, path);
    }

    @Override
    public void setSendCloseBroad(boolean send) {
        mExtras.putBoolean(WpsConstants.sendCloseBroadKey, send);
    }

    @Override
    public void setSendSaveBroad(boolean send) {
        mExtras.putBoolean(WpsConstants.sendSaveBroadKey, send);
    }

    @Override
    public void setThirdPackage(String packageName) {
        mExtras.putString(WpsConstants.thirdPackageKey, packageName);
    }

    /** false when the file is missing or WPS is not installed / cannot start */
    @Override
    public boolean openFile(String filePath) {
        if (mContext == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(WpsConstants.getWpsPackageName(), WpsConstants.wpsPreStartActivity);
            intent.setData(uri);
            intent.putExtras(mExtras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }
}
