/*
 * Samples Wi-Fi RSSI and mobile RSRP and drives its own periodic sampling through an Android
 * Handler. Setting a handler turns monitoring on and posts message 1001 at once, with the post
 * time as its object. updateCacheInfo records a sample only when the reading for the current
 * network type moved by more than 10 from the last reading. It then either posts the next 1001 a
 * minute later or sends message 1000. runContinue and handler together gate each new 1001 post.
 */
package com.huawei.hms.framework.netdiag.cache;

import android.os.Handler;
import android.os.Message;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.netdiag.info.SignalInfoImpl;
import com.huawei.hms.framework.netdiag.info.SignalInfoMetrics;
import com.huawei.hms.framework.netdiag.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

public class SignalInfoCache extends BaseCacheInfo<SignalInfoMetrics, Long> {
    public static final String TAG = "SignalInfoCache";

    public static volatile SignalInfoCache instance = new SignalInfoCache();

    public LimitQueue<SignalInfoMetrics> signalInfoList = new LimitQueue<>(16);

    /**
     * These baselines start at -90. So a first Wi-Fi reading of -75 differs by 15 and is recorded.
     */
    public int lastRssi = -90;
    public int lastRsrp = -90;
    public Handler handler = null;
    public boolean runContinue = true;

    public static SignalInfoCache getInstance() {
        return instance;
    }

    /**
     * Attaching a handler re-enables monitoring even if it was switched off, and posts the first
     * 1001 with no delay.
     */
    public SignalInfoCache handler(Handler handler) {
        this.handler = handler;
        runContinue = true;
        runMonitor(0);
        return this;
    }

    public SignalInfoImpl getSignalInfo(long time) {
        SignalInfoImpl info = new SignalInfoImpl();
        info.setWifiSignalStrength(NetworkUtil.getWifiRssi(ContextManager.getContext()));
        info.setMobileSignalStrength(NetworkUtil.getMobileRsrp(ContextManager.getContext()));
        info.setSignalTimeStamp(time);
        return info;
    }

    @Override
    public List<SignalInfoMetrics> searchNetInfo(long timeStamp) {
        List<SignalInfoMetrics> snapshots = new ArrayList<>();
        if (signalInfoList == null) {
            return snapshots;
        }
        for (SignalInfoMetrics signalInfoMetrics : signalInfoList) {
            // keep the records taken at or after the timestamp
            if (signalInfoMetrics.getSignalTimeStamp() >= timeStamp) {
                snapshots.add(signalInfoMetrics);
            }
        }
        return snapshots;
    }

    @Override
    public SignalInfoMetrics getPeekLastInfo(boolean serial) {
        return getSignalInfo(System.currentTimeMillis());
    }

    @Override
    public void updateCacheInfo(Long timeStamp) {
        long curTime = System.currentTimeMillis();
        if (isNeedToUpdate()) {
            signalInfoList.add(getSignalInfo(curTime));
        } else {
            Logger.v(TAG, "is not need to update SignalInfoCache");
        }
        // deltTime is elapsed time since the given timeStamp; a null timeStamp fails on unboxing
        // with a NullPointerException.
        long deltTime = curTime - timeStamp;
        Logger.i(TAG, "now - timeStamp: " + deltTime);
        // 60 * 1000 + 100 = 60100 ms. Before that much has passed since timeStamp, the next monitor
        // message is scheduled a minute on; after it, message 1000 is sent if a handler is set.
        if (deltTime < 60 * 1000 + 100 || handler == null) {
            runMonitor(60 * 1000);
            return;
        }
        // On this path no further 1001 is scheduled here, so the periodic cycle continues only if
        // something acts on message 1000.
        Message message = Message.obtain();
        message.what = 1000;
        message.obj = true;
        handler.sendMessage(message);
    }

    /**
     * Passing false makes runMonitor post nothing, which ends the cycle after the current message;
     * messages already queued are still delivered.
     */
    public void enableMonitor(boolean runContinue) {
        this.runContinue = runContinue;
    }

    private boolean isNeedToUpdate() {
        boolean isNeed = false;
        int networkType = NetworkUtil.getNetworkType(ContextManager.getContext());
        // Type 1 reads Wi-Fi RSSI and types 2 to 4 read mobile RSRP; any other type never triggers
        // a record and leaves both baselines unchanged.
        switch (networkType) {
            case 1:
                int wifiRssi = NetworkUtil.getWifiRssi(ContextManager.getContext());
                // A reading of 0 never triggers but still becomes the baseline; for example, -60,
                // then 0, then -60 gives false, then true on the third reading (difference 60).
                if (wifiRssi != 0) {
                    // The check is strictly greater than 10: -70 to -80 is false, while -70 to -81
                    // is true.
                    isNeed = Math.abs(wifiRssi - lastRssi) > 10;
                }
                lastRssi = wifiRssi;
                break;
            case 2:
            case 3:
            case 4:
                int mobileRsrp = NetworkUtil.getMobileRsrp(ContextManager.getContext());
                if (mobileRsrp != 0) {
                    isNeed = Math.abs(mobileRsrp - lastRsrp) > 10;
                }
                lastRsrp = mobileRsrp;
                break;
            default:
                break;
        }
        return isNeed;
    }

    private void runMonitor(long duration) {
        // Without a handler, or after monitoring is disabled, nothing is posted and only a warning
        // is logged.
        if (handler == null || !runContinue) {
            Logger.w(TAG, "the handler mustn't be null");
            return;
        }
        Message message = Message.obtain();
        message.what = 1001;
        // The post time travels with the message, so elapsed time since posting can be measured
        // later.
        message.obj = System.currentTimeMillis();
        handler.sendMessageDelayed(message, duration);
    }

    @Override
    public void clearCacheInfo() {
        signalInfoList.clear();
    }
}
