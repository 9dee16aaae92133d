/*
 * Fetches a device id asynchronously from a TSS client and keeps it in a process-wide singleton.
 * initDeviceId starts the request. On success the id is stored when the return code is 0 and the
 * id type is 11, then the done flag is set and the callback runs; on failure the handler only sets
 * the flag and logs. isInitVUDID reads the flag and reSetInitVUDIDState clears it.
 */
package unnamed;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;
import com.huawei.hms.support.api.tss.HmsTss;
import com.huawei.hms.support.api.tss.TssClient;

import java.util.concurrent.atomic.AtomicBoolean;

public class TssDeviceIdManager {
    public volatile AtomicBoolean initState = new AtomicBoolean(false);

    public String vudid;

    public TssClient tssClient;

    public TssDeviceIdManager() {
        // The client is created once, when the holder class first builds the singleton.
        tssClient = HmsTss.getTssClient(AppContext2.getContext());
    }

    public static class SingletonHolder {
        public static final TssDeviceIdManager INSTANCE = new TssDeviceIdManager();

        public static TssDeviceIdManager getInstance50() {
            return INSTANCE;
        }
    }

    public static TssDeviceIdManager getInstance() {
        return SingletonHolder.getInstance50();
    }

    private void handleDeviceIdResult(ResultCallback11 resultCallback, GetDeviceIdResp getDeviceIdResp) {
        if (getDeviceIdResp == null) {
            AppLog2.e("ReaderUtils_Device_TSSUtils", "getDeviceId succeed but getDeviceIdResp is null");
            // A null response returns before the done flag is set, so isInitVUDID stays false and
            // the callback is not called.
            return;
        }
        AppLog2.i("ReaderUtils_Device_TSSUtils", "getDeviceId succeed getRtnCode:" + getDeviceIdResp.getRtnCode()
            + " getIdType:" + getDeviceIdResp.getIdType());
        if (getDeviceIdResp.getRtnCode() == 0) {
            int getIdType = getDeviceIdResp.getIdType();
            if (11 == getIdType) {
                vudid = getDeviceIdResp.getIdValue();
            }
        }
        initState.set(true);

        if (resultCallback != null) {
            resultCallback.callback(null);
        }
    }

    private void handleDeviceIdError(Exception e) {
        // Sets the flag but never calls the callback, so the callback hears only of successes.
        initState.set(true);
        if (e instanceof ApiException) {
            AppLog2.e("ReaderUtils_Device_TSSUtils", "getDeviceId failed," + ((ApiException) e).getLocalizedMessage());
        } else {
            AppLog2.e("ReaderUtils_Device_TSSUtils", "getDeviceId failed");
        }
    }

    /**
     * 获取vudid
     *
     */
    public String getVUDID() {
        // Null until a successful type-11 response arrives; a later success of another type keeps
        // the earlier value.
        return vudid;
    }

    /**
     * 初始化设备ID
     *
     */
    public void initDeviceId(ResultCallback11 resultCallback) {
        tssClient.getDeviceId(new GetDeviceIdRequ())
            .addOnSuccessListener(getDeviceIdResp -> handleDeviceIdResult(resultCallback, getDeviceIdResp))
            .addOnFailureListener(exception -> handleDeviceIdError(exception));
    }

    /**
     * 获取设备ID是否已完成初始化
     */
    public boolean isInitVUDID() {
        return initState.get();
    }

    /**
     * 重置设备ID获取状态
     */
    public void reSetInitVUDIDState() {
        initState.set(false);
    }
}
