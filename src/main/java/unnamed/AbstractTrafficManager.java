/*
 * Samples traffic counters on a timer and turns them into per-network speeds and totals. A
 * scheduled task calls the subclass's calculateTraffic on each tick. calcuteStartAndLastValue sets
 * the start and last baselines, and calcuteTrafficAndNotifyCallback subtracts them from the new
 * counters, builds a TrafficInfo and pushes it to every registered listener. A session start
 * resets the baselines, a restart keeps them, and per-ID windows snapshot the current counters so
 * a later stop can report the traffic in between. The getters read the same fields that the latest
 * sample wrote.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 流量统计管理基类
 */
public abstract class AbstractTrafficManager implements TrafficStatsManager {
    public static final String TAG = "BaseTrafficManager";

    /**
     * Sampling period in seconds. Speeds divide a byte delta by this value, and PERIOD_MILLIS is
     * derived from it, so the timer period and the divisor stay in step.
     */
    public static final int INTERVAL_SECONDS = 3;

    public static final int PERIOD_MILLIS = INTERVAL_SECONDS * 1000;

    /**
     * Handle of the running schedule; null means no timer is running. Both start methods test it
     * before scheduling, so a second call while running never adds a second task.
     */
    public Cancelable3 trafficTimer;

    /**
     * Task given to the scheduler; each run delegates to the subclass's calculateTraffic.
     */
    public Runnable calculateTask = new Runnable() {
        @Override
        public void run() {
            calculateTraffic();
        }
    };

    /**
     * 当前统计的网速，带单位，如"1.2 KB"
     */
    public String netSpeed;

    /**
     * 当前统计的移动网络网速，带单位
     */
    public String netSpeedMobile;

    /**
     * 当前统计的wifi网速，带单位
     */
    public String netSpeedWifi;

    /**
     * 当前统计的热点网络网速，带单位
     */
    public String netSpeedHotSpot;

    /**
     * 开始统计时的wifi接收总字节数
     */
    public long startRevBytesWifi;

    /**
     * 开始统计时的wifi发送总字节数
     */
    public long startSendBytesWifi;

    /**
     * 当前wifi接收总字节数
     */
    public long revBytesWifi;

    /**
     * Latest wifi send counter. The other rev/send fields follow the same pattern for each
     * network, and each is overwritten on every sample.
     */
    public long sendBytesWifi;

    /**
     * Previous-sample baselines. Speed is the current receive counter minus the matching last
     * value. Send baselines are kept too, but speeds use receive bytes only.
     */
    public long lastRevBytesWifi;

    public long lastSendBytesWifi;

    /**
     * Hotspot start values are set to 0 on the first sample, so hotspot totals equal the raw
     * hotspot counters passed in.
     */
    public long startRevBytesHotSpot;

    public long startSendBytesHotSpot;

    public long revBytesHotSpot;

    public long sendBytesHotSpot;

    public long startRevBytesMobile;

    public long startSendBytesMobile;

    public long revBytesMobile;

    public long sendBytesMobile;

    public long lastRevBytesMobile;

    public long lastRevBytesHotSpot;

    public long lastSendBytesHotSpot;

    /**
     * True until the first sample of a session captures the start baselines; startCalculateTraffic
     * sets it back to true.
     */
    public boolean firstCalculation = true;

    public boolean ready = true;

    public boolean paused;

    /**
     * 保存上次统计的流量值及各统计ID开始时的流量值
     */
    public Map<String, Long> lastValues = new HashMap<>();

    /**
     * 按ID统计流量的自增ID，每次调用startCalculateTrafficById时自增
     */
    public int startIdCount = 0;

    /**
     * 流量统计回调
     */
    public List<TrafficUpdateListener> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Set when the timer is restarted, so the next sample becomes the last sample for speeds.
     */
    private volatile boolean resumed;

    /**
     * Filled from PackageUtils.getUid at each session start and logged there.
     */
    public int uid;

    /**
     * 流量信息ID，每次调用startCalculateTraffic时自增
     */
    public int trafficInfoId = 0;

    /**
     * Subclass hook run by calculateTask on each timer tick: once right after scheduling, then
     * every PERIOD_MILLIS.
     */
    public abstract void calculateTraffic();

    /**
     * 添加流量统计回调
     *
     * @param callback 回调
     */
    @Override
    public void addTrafficCallback(TrafficUpdateListener callback) {
        // Duplicates are skipped, so a listener added twice still gets each update once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Prepares the baselines for a sample. On the first sample of a session, the given counters
     * become both the start and the last values, so mobile and wifi speeds and totals come out 0
     * when the same counters are then passed on. Hotspot start and last are 0, so the first
     * hotspot speed is the whole counter divided by 3. Later samples reload their last values from
     * lastValues.
     */
    public void calcuteStartAndLastValue(long rxBytes, long txBytes, long revBytesWifi, long sendBytesWifi) {
        // 第一次开启统计时保存初始值，并把上次的值也设置为初始值；热点初始值设置为0
        if (firstCalculation) {
            firstCalculation = false;
            startRevBytesMobile = rxBytes;
            startSendBytesMobile = txBytes;
            startRevBytesWifi = revBytesWifi;
            startSendBytesWifi = sendBytesWifi;
            startRevBytesHotSpot = 0L;
            startSendBytesHotSpot = 0L;

            lastRevBytesMobile = rxBytes;
            lastRevBytesWifi = revBytesWifi;
            lastSendBytesWifi = sendBytesWifi;

            lastRevBytesHotSpot = 0L;
            lastSendBytesHotSpot = 0L;
        } else {
            // These last_* keys are read from the same map that calcuteTrafficAndNotifyCallback
            // hands to TrafficValueStore on the previous tick.
            lastRevBytesMobile = CastUtils.castToLong(lastValues.get("last_rev_bytes_mobile"));
            lastRevBytesWifi = CastUtils.castToLong(lastValues.get("last_rev_bytes_wifi"));
            lastSendBytesWifi = CastUtils.castToLong(lastValues.get("last_send_bytes_wifi"));
            lastRevBytesHotSpot = CastUtils.castToLong(lastValues.get("last_rev_bytes_hotspot"));
            lastSendBytesHotSpot = CastUtils.castToLong(lastValues.get("last_send_bytes_hotspot"));
        }
    }

    public void calcuteTrafficAndNotifyCallback(long rxBytes, long txBytes, long revBytesWifi, long sendBytesWifi, long revBytesHotSpot, long sendBytesHotSpot) {
        // After a restart, the receive baselines snap to the current counters, so the time spent
        // stopped is not counted as one interval. The first tick after restart reports 0 rather
        // than, say, a minute of traffic divided by 3.
        if (resumed) {
            resumed = false;
            lastRevBytesMobile = rxBytes;
            lastRevBytesWifi = revBytesWifi;
            lastRevBytesHotSpot = revBytesHotSpot;
        }
        // Stored so that the getters and startCalculateTrafficById see the latest sample.
        this.revBytesWifi = revBytesWifi;
        this.sendBytesWifi = sendBytesWifi;
        this.revBytesMobile = rxBytes;
        this.sendBytesMobile = txBytes;
        this.revBytesHotSpot = revBytesHotSpot;
        this.sendBytesHotSpot = sendBytesHotSpot;

        //计算网速，使用前面获取的流量和后面的差值
        //有移动数据的话就只统计移动数据，没有的话使用WLAN
        long mobileSpeed = rxBytes - lastRevBytesMobile;
        long wifiSpeed = revBytesWifi - lastRevBytesWifi;
        long hotSpotSpeed = revBytesHotSpot - lastRevBytesHotSpot;
        // Each speed is the receive delta over one period. With lastRevBytesMobile 1,000,000 and
        // rxBytes 1,300,000, the delta is 300,000 bytes, and dividing by 3 gives 100,000 bytes per
        // second before formatting.
        netSpeedMobile =
            FileSizeFormatter.parseFileSizeWithDefault((double) mobileSpeed / INTERVAL_SECONDS);
        netSpeedWifi = FileSizeFormatter.parseFileSizeWithDefault((double) wifiSpeed / INTERVAL_SECONDS);
        netSpeedHotSpot = FileSizeFormatter.parseFileSizeWithDefault((double) hotSpotSpeed / INTERVAL_SECONDS);
        // The overall speed uses mobile whenever its delta is nonzero (negative counts too), else
        // wifi, else the literal 0B. Hotspot never feeds it.
        if (mobileSpeed != 0) {
            netSpeed = netSpeedMobile;
        } else if (wifiSpeed != 0) {
            netSpeed = netSpeedWifi;
        } else {
            netSpeed = "0B";
        }

        // Passes the current counters and lastValues to TrafficValueStore. The else branch of
        // calcuteStartAndLastValue reads last_* keys from this same map on the next tick.
        TrafficValueStore.saveLastValues(lastValues, rxBytes, revBytesWifi, sendBytesWifi,
            revBytesHotSpot, sendBytesHotSpot);

        // Totals are measured from the session start baselines, not from the previous tick, so
        // they keep growing across ticks until startCalculateTraffic resets them.
        long wifiReceive = revBytesWifi - startRevBytesWifi;
        long wifiSend = sendBytesWifi - startSendBytesWifi;
        long mobileReceive = rxBytes - startRevBytesMobile;
        long mobileSend = txBytes - startSendBytesMobile;
        long hotSpotReceive = revBytesHotSpot - startRevBytesHotSpot;
        long hotSpotSend = sendBytesHotSpot - startSendBytesHotSpot;

        // The combined totals add wifi and mobile only; hotspot is reported separately. Every
        // speed gets the /S suffix here.
        TrafficInfo trafficInfo = new TrafficInfo.Builder()
            .trafficInfoId(trafficInfoId)
            .receiveBytesTotal(FileSizeFormatter.parseFileSizeWithDefault(wifiReceive + mobileReceive))
            .sendBytesTotal(FileSizeFormatter.parseFileSizeWithDefault(wifiSend + mobileSend))
            // wifi
            .receiveBytesWifi(FileSizeFormatter.parseFileSizeWithDefault(wifiReceive))
            .sendBytesWifi(FileSizeFormatter.parseFileSizeWithDefault(wifiSend))
            // 热点
            .receiveBytesHotSpot(FileSizeFormatter.parseFileSizeWithDefault(hotSpotReceive))
            .sendBytesHotSpot(FileSizeFormatter.parseFileSizeWithDefault(hotSpotSend))
            // 移动
            .receiveBytesMobile(FileSizeFormatter.parseFileSizeWithDefault(mobileReceive))
            .sendBytesMobile(FileSizeFormatter.parseFileSizeWithDefault(mobileSend))

            .netSpeed(netSpeed + "/S")
            .netSpeedWifi(netSpeedWifi + "/S")
            .netSpeedHotSpot(netSpeedHotSpot + "/S")
            .netSpeedMobile(netSpeedMobile + "/S")
            .build();
        // Listeners are called synchronously on the thread that runs this method.
        notifyCallback(trafficInfo);
    }

    /**
     * 获取当前的网速
     *
     * @return 返回当前网速，带单位"/S"
     */
    @Override
    public String getNetSpeed() {
        // Returns the latest sample with /S appended. Before any sample, netSpeed is null, and
        // string concatenation turns that into null/S.
        return netSpeed + "/S";
    }

    @Override
    public String getNetSpeedHotSpot() {
        return netSpeedHotSpot + "/S";
    }

    @Override
    public String getNetSpeedMobile() {
        return netSpeedMobile + "/S";
    }

    @Override
    public String getNetSpeedWifi() {
        return netSpeedWifi + "/S";
    }

    /**
     * 计算热点下载总量
     *
     * @return 返回计算出的热点下载总量，带单位
     */
    @Override
    public String getReceiveBytesHotSpot() {
        // Hotspot start is 0 after the first sample, so this is the raw hotspot receive counter
        // from the latest sample.
        return FileSizeFormatter.parseFileSizeWithDefault(revBytesHotSpot - startRevBytesHotSpot);
    }

    /**
     * 获取总下载量，减去开始统计时自带的流量和下载量
     *
     * @return 返回流量使用总数，带单位
     */
    @Override
    public String getReceiveBytesTotal() {
        // Wifi plus mobile receive since the session start; hotspot is not included.
        return FileSizeFormatter.parseFileSizeWithDefault(revBytesWifi - startRevBytesWifi +
                (revBytesMobile - startRevBytesMobile));
    }

    /**
     * 计算WiFi下载总量
     *
     * @return 返回计算出的WiFi下载总量，带单位
     */
    @Override
    public String getReceiveBytesWifi() {
        return FileSizeFormatter.parseFileSizeWithDefault(revBytesWifi - startRevBytesWifi);
    }

    /**
     * 获移动数据下载总量
     */
    @Override
    public String getReceiveBytsMobile() {
        return FileSizeFormatter.parseFileSizeWithDefault(revBytesMobile - startRevBytesMobile);
    }

    /**
     * 获取热点上传总量
     */
    @Override
    public String getSendBytesHotSpot() {
        return FileSizeFormatter.parseFileSizeWithDefault(sendBytesHotSpot - startSendBytesHotSpot);
    }

    /**
     * 获取移动上传总量
     */
    @Override
    public String getSendBytesMobile() {
        return FileSizeFormatter.parseFileSizeWithDefault(sendBytesMobile - startSendBytesMobile);
    }

    /**
     * 获取总上传量
     *
     * @return 返回计算出的流量总数，带单位
     */
    @Override
    public String getSendBytesTotal() {
        // Same rule as the receive total: wifi plus mobile send since the session start, without
        // hotspot.
        return FileSizeFormatter.parseFileSizeWithDefault(sendBytesWifi - startSendBytesWifi +
                (sendBytesMobile - startSendBytesMobile));
    }

    /**
     * 获取wifi上传总量
     */
    @Override
    public String getSendBytesWifi() {
        return FileSizeFormatter.parseFileSizeWithDefault(sendBytesWifi - startSendBytesWifi);
    }

    /**
     * 通知流量统计更新回调
     *
     * @param trafficInfo 流量信息
     */
    public void notifyCallback(TrafficInfo trafficInfo) {
        // CopyOnWriteArrayList iterates over a snapshot, so a listener that removes itself inside
        // onTrafficUpdate does not break the loop. A listener that throws stops the remaining
        // ones.
        for (TrafficUpdateListener callback : callbacks) {
            callback.onTrafficUpdate(trafficInfo);
        }
    }

    /**
     * 移除流量统计回调
     *
     * @param callback 回调
     */
    @Override
    public void removeTrafficCallback(TrafficUpdateListener callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * 重新开始流量统计，与startCalculateTraffic的区别在于该函数不会清空统计数据
     */
    @Override
    public void restartCalculateTraffic() {
        AppLog2.i(TAG, "reStartCalculateTraffic");
        // Schedules only when stopped and keeps all counters and baselines. Setting resumed makes
        // the next sample reset the receive baselines. Calling this while the timer runs changes
        // nothing.
        if (trafficTimer == null) {
            resumed = true;
            // 定时任务立即执行，每3000ms执行一次
            trafficTimer =
                    ThreadPoolUtil.scheduleAtFixedRate(calculateTask, 0L, PERIOD_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 开始统计流量
     */
    @Override
    public void startCalculateTraffic() {
        // Starts a new session: later TrafficInfo objects carry the bumped trafficInfoId, the next
        // sample captures fresh baselines, and lastValues is cleared, which also drops entries
        // saved through startCalculateTrafficById. A timer that is already running is left as is.
        uid = PackageUtils.getUid();
        AppLog2.i(TAG, "startCalculateTraffic: myUid = " + uid);
        trafficInfoId++;

        firstCalculation = true;
        ready = true;
        paused = false;
        lastValues.clear();
        if (trafficTimer == null) {
            // 定时任务立即执行，每3000ms执行一次
            trafficTimer =
                    ThreadPoolUtil.scheduleAtFixedRate(calculateTask, 0L, PERIOD_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public int startCalculateTrafficById() {
        // IDs start at 1 and rise by one per call. The snapshot uses the counters stored by the
        // latest sample rather than a fresh reading, so it can lag by up to one period, and before
        // any sample those fields are 0.
        ++startIdCount;
        AppLog2.i(TAG, "startCalculateTrafficById: startId = " + startIdCount);
        TrafficValueStore.saveTrafficByIdValues(lastValues, startIdCount,
                revBytesWifi, sendBytesWifi,
                revBytesHotSpot, sendBytesHotSpot,
                revBytesMobile, sendBytesMobile);
        return startIdCount;
    }

    /**
     * 暂停流量统计
     */
    @Override
    public void stopCalculateTraffic() {
        AppLog2.i(TAG, "stopCalculateTraffic");
        // Cancels the schedule and clears the handle so that either start method can schedule
        // again. Counters and baselines are left untouched.
        if (trafficTimer != null) {
            // 停止定时任务
            if (!trafficTimer.isCanceled()) {
                trafficTimer.cancel();
            }
            trafficTimer = null;
        }
    }

    @Override
    public TrafficInfo stopCalculateTrafficById(int startId) {
        AppLog2.i(TAG, "stopCalculateTrafficById: startId = " + startId);

        // Each delta is the latest sample's counter minus the snapshot stored under the id suffix,
        // e.g. rev_bytes_wifi_2 for id 2. The snapshot is not removed, so the same id can be
        // stopped again. The result carries trafficInfoId but no speeds.
        long totalRevWifi = revBytesWifi - CastUtils.castToLong(lastValues.get("rev_bytes_wifi_" + startId));
        long totalSendWifi = sendBytesWifi - CastUtils.castToLong(lastValues.get("send_bytes_wifi_" + startId));
        long totalRevMobile = revBytesMobile - CastUtils.castToLong(lastValues.get("rev_bytes_mobile_" + startId));
        long totalSendMobile = sendBytesMobile - CastUtils.castToLong(lastValues.get("send_bytes_mobile_" + startId));

        long totalRevHotSpot = revBytesHotSpot - CastUtils.castToLong(lastValues.get("rev_bytes_hotspot_" + startId));
        long totalSendHotSpot = sendBytesHotSpot - CastUtils.castToLong(lastValues.get("send_bytes_hotspot_" + startId));
        return new TrafficInfo.Builder()
                .trafficInfoId(trafficInfoId)
                .receiveBytesTotal(FileSizeFormatter.parseFileSizeWithDefault(totalRevWifi + totalRevMobile))
                .sendBytesTotal(FileSizeFormatter.parseFileSizeWithDefault(totalSendWifi + totalSendMobile))
                .receiveBytesWifi(FileSizeFormatter.parseFileSizeWithDefault(totalRevWifi))
                .sendBytesWifi(FileSizeFormatter.parseFileSizeWithDefault(totalSendWifi))
                .receiveBytesHotSpot(FileSizeFormatter.parseFileSizeWithDefault(totalRevHotSpot))
                .sendBytesHotSpot(FileSizeFormatter.parseFileSizeWithDefault(totalSendHotSpot))
                .receiveBytesMobile(FileSizeFormatter.parseFileSizeWithDefault(totalRevMobile))
                .sendBytesMobile(FileSizeFormatter.parseFileSizeWithDefault(totalSendMobile))
                .build();
    }
}
