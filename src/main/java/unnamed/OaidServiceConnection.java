/*
 * Binds to an identifier service in a fixed package, reads the identifier through getOaid once it
 * connects, stores it with DeviceInfor.setOaid and then unbinds itself. bindService creates a new
 * connection on each call and keeps the context only so that this connection can unbind
 * afterwards.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.uodis.opendevice.aidl.OpenDeviceIdentifierService;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.LOG;

/**
 * oaid连接
 */
public class OaidServiceConnection implements ServiceConnection {
    public static final String TAG = OaidServiceConnection.class.getSimpleName();
	public static final String HUAWEI_HWID_PACKAGE = "com.huawei.hwid";   // hms支持包名
	public static final String OPENIDS_SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE";   // intent action

    /**
     * Cleared after unbinding, so a later onServiceConnected call does not unbind a second time.
     */
    private Context mContext;

    public static void bindService(Context context) {
        OaidServiceConnection identifierServiceConnection = new OaidServiceConnection();
        identifierServiceConnection.mContext = context;
        Intent intent = new Intent(OPENIDS_SERVICE_ACTION);
        intent.setPackage(HUAWEI_HWID_PACKAGE);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        context.bindService(intent, identifierServiceConnection, Context.BIND_AUTO_CREATE);
        LOG.I(TAG, "bindService");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LOG.I(TAG, "onServiceConnected: " + name);
        // When asInterface yields null, the read is skipped but the connection still unbinds
        // below.
        OpenDeviceIdentifierService openDeviceIdentifierService = OpenDeviceIdentifierService.Stub.asInterface(service);
        if (openDeviceIdentifierService != null) {
            try {
                String oaId = openDeviceIdentifierService.getOaid();
                LOG.E("OAID_IdentifierServiceConnection", "oaid : " + oaId);
                DeviceInfor.setOaid(oaId, false);
            } catch (RemoteException e) {
                LOG.I(TAG + "_onServiceConnected_err", e.getMessage());
            }
        }
        if (mContext != null) {
            mContext.unbindService(this);
            mContext = null;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LOG.I(TAG, "onServiceDisconnected: " + name);
    }
}
