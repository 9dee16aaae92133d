// Stand-in for the HVI ability SDK class BaseTrafficManager: samples traffic counters every 3 seconds while started, turns them into totals and speeds, and tells the callbacks.
package com.huawei.hvi.ability.util.network;

import android.os.Process;
import com.huawei.hvi.ability.util.TrafficInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseTrafficManager implements ITrafficInfoManager {
    public static final int INTERVAL_SECONDS = 3;

    private static final ScheduledExecutorService SAMPLER = Executors.newSingleThreadScheduledExecutor();

    protected final int myUid = Process.myUid();
    protected boolean isFirstHotSpot = true;
    protected long lastReceiveBytesMobileL;
    protected long lastReceiveBytesWifiL;
    protected long lastSendBytesWifiL;
    protected long lastReceiveBytesHotSpotL;
    protected long lastSendBytesHotSpotL;

    private boolean firstCalculation = true;
    private long startRevMobile;
    private long startSendMobile;
    private long startRevWifi;
    private long startSendWifi;
    private long revMobile;
    private long sendMobile;
    private long revWifi;
    private long sendWifi;
    private long revHotSpot;
    private long sendHotSpot;
    private String netSpeed = "0B";
    private String netSpeedMobile = "0B";
    private String netSpeedWifi = "0B";
    private String netSpeedHotSpot = "0B";
    private int trafficInfoId;
    private final List<ITrafficCallback> callbacks = new ArrayList<ITrafficCallback>();
    private ScheduledFuture<?> timer;

    /** Reads the counters once and calls calcuteStartAndLastValue and calcuteTrafficAndNotifyCallback. */
    public abstract void handleTrafficInfo();

    protected static String formatBytes(double bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        double v = bytes;
        while (v >= 1024.0 && i < units.length - 1) {
            v /= 1024.0;
            i++;
        }
        return i == 0 ? String.format(Locale.ROOT, "%.0f%s", v, units[i]) : String.format(Locale.ROOT, "%.2f%s", v, units[i]);
    }

    public synchronized void calcuteStartAndLastValue(long revBytesMobile, long sendBytesMobile, long revBytesWifi, long sendBytesWifi) {
        if (firstCalculation) {
            firstCalculation = false;
            startRevMobile = revBytesMobile;
            startSendMobile = sendBytesMobile;
            startRevWifi = revBytesWifi;
            startSendWifi = sendBytesWifi;
            lastReceiveBytesMobileL = revBytesMobile;
            lastReceiveBytesWifiL = revBytesWifi;
            lastSendBytesWifiL = sendBytesWifi;
            lastReceiveBytesHotSpotL = 0L;
            lastSendBytesHotSpotL = 0L;
        }
    }

    public void calcuteTrafficAndNotifyCallback(long revBytesMobile, long sendBytesMobile, long revBytesWifi, long sendBytesWifi, long revBytesHotSpot, long sendBytesHotSpot) {
        TrafficInfo info;
        List<ITrafficCallback> targets;
        synchronized (this) {
            revMobile = revBytesMobile;
            sendMobile = sendBytesMobile;
            revWifi = revBytesWifi;
            sendWifi = sendBytesWifi;
            revHotSpot = revBytesHotSpot;
            sendHotSpot = sendBytesHotSpot;
            long mobileSpeed = revBytesMobile - lastReceiveBytesMobileL;
            long wifiSpeed = revBytesWifi - lastReceiveBytesWifiL;
            long hotSpotSpeed = revBytesHotSpot - lastReceiveBytesHotSpotL;
            netSpeedMobile = formatBytes((double) mobileSpeed / INTERVAL_SECONDS);
            netSpeedWifi = formatBytes((double) wifiSpeed / INTERVAL_SECONDS);
            netSpeedHotSpot = formatBytes((double) hotSpotSpeed / INTERVAL_SECONDS);
            netSpeed = mobileSpeed != 0 ? netSpeedMobile : wifiSpeed != 0 ? netSpeedWifi : "0B";
            lastReceiveBytesMobileL = revBytesMobile;
            lastReceiveBytesWifiL = revBytesWifi;
            lastSendBytesWifiL = sendBytesWifi;
            lastReceiveBytesHotSpotL = revBytesHotSpot;
            lastSendBytesHotSpotL = sendBytesHotSpot;
            info = snapshot();
            targets = new ArrayList<ITrafficCallback>(callbacks);
        }
        for (ITrafficCallback cb : targets) {
            cb.onTrafficInfo(info);
        }
    }

    private TrafficInfo snapshot() {
        return snapshot(trafficInfoId);
    }

    private TrafficInfo snapshot(int id) {
        return new TrafficInfo.Builder()
                .trafficInfoId(id)
                .receiveBytesTotal(getReceiveBytesTotal())
                .sendBytesTotal(getSendBytesTotal())
                .receiveBytesWifi(getReceiveBytesWifi())
                .sendBytesWifi(getSendBytesWifi())
                .receiveBytesHotSpot(getReceiveBytesHotSpot())
                .sendBytesHotSpot(getSendBytesHotSpot())
                .receiveBytesMobile(getReceiveBytsMobile())
                .sendBytesMobile(getSendBytesMobile())
                .netSpeed(getNetSpeed())
                .netSpeedWifi(getNetSpeedWifi())
                .netSpeedHotSpot(getNetSpeedHotSpot())
                .netSpeedMobile(getNetSpeedMobile())
                .build();
    }

    @Override
    public synchronized void startCalculateTraffic() {
        if (timer != null) {
            return;
        }
        timer = SAMPLER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    handleTrafficInfo();
                } catch (RuntimeException e) {
                    android.util.Log.w("BaseTrafficManager", "sample failed: " + e.getClass().getSimpleName());
                }
            }
        }, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public synchronized int startCalculateTrafficById() {
        trafficInfoId++;
        firstCalculation = true;
        isFirstHotSpot = true;
        startCalculateTraffic();
        return trafficInfoId;
    }

    @Override
    public synchronized void stopCalculateTraffic() {
        if (timer != null) {
            timer.cancel(false);
            timer = null;
        }
    }

    @Override
    public synchronized TrafficInfo stopCalculateTrafficById(int id) {
        TrafficInfo info = snapshot(id);
        stopCalculateTraffic();
        return info;
    }

    @Override
    public synchronized void restartCalculateTraffic() {
        stopCalculateTraffic();
        firstCalculation = true;
        isFirstHotSpot = true;
        startCalculateTraffic();
    }

    @Override
    public synchronized void addTrafficCallback(ITrafficCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public synchronized void removeTrafficCallback(ITrafficCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public synchronized String getReceiveBytsMobile() { return formatBytes(revMobile - startRevMobile); }
    @Override
    public synchronized String getReceiveBytesWifi() { return formatBytes(revWifi - startRevWifi); }
    @Override
    public synchronized String getReceiveBytesHotSpot() { return formatBytes(revHotSpot); }
    @Override
    public synchronized String getSendBytesWifi() { return formatBytes(sendWifi - startSendWifi); }
    @Override
    public synchronized String getSendBytesMobile() { return formatBytes(sendMobile - startSendMobile); }
    @Override
    public synchronized String getSendBytesHotSpot() { return formatBytes(sendHotSpot); }
    @Override
    public synchronized String getReceiveBytesTotal() { return formatBytes(revWifi - startRevWifi + revMobile - startRevMobile); }
    @Override
    public synchronized String getSendBytesTotal() { return formatBytes(sendWifi - startSendWifi + sendMobile - startSendMobile); }
    @Override
    public synchronized String getNetSpeed() { return netSpeed + "/S"; }
    @Override
    public synchronized String getNetSpeedMobile() { return netSpeedMobile + "/S"; }
    @Override
    public synchronized String getNetSpeedWifi() { return netSpeedWifi + "/S"; }
    @Override
    public synchronized String getNetSpeedHotSpot() { return netSpeedHotSpot + "/S"; }
}
