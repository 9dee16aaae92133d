/*
 * Tells a remote splash-ad service whether user info is enabled, then drops the connection. Once
 * the binder arrives it is wrapped as an ExSplashService proxy, given the flag read from the HiAd
 * instance for the stored context, and then this connection unbinds itself.
 */
package com.huawei.hms.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.openalliance.ad.inter.HiAd;
import com.torbedor.iReader.tools.LOG;

public class ExSplashServiceConnection implements ServiceConnection {
    public static final String TAG = "ExSplashServiceConnection";
    public Context mContext;

    public ExSplashServiceConnection(Context context) {
        mContext = context;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LOG.E(TAG, "onServiceConnected : ");
        ExSplashService exSplashService = ExSplashService.Stub.asInterface(iBinder);
        // If no proxy is obtained, nothing is sent and the service stays bound.
        if (exSplashService!= null) {
            try {
                exSplashService.enableUserInfo(HiAd.getInstance(mContext).isEnableUserInfo());
            } catch (RemoteException e) {
                LOG.E(TAG, "onServiceConnected : enableUserInfo error");
            } finally {
                // Runs in finally so the binding is released even when the remote call throws.
                mContext.unbindService(this);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only logs; no reconnect or cleanup happens here.
        LOG.E(TAG, "onServiceDisconnected : " + componentName);
    }
}
