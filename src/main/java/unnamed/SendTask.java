/*
 * Sends one batch of tracked events per call and reports a single 10-second retry interval. A
 * persisted downgrade level throttles sending after codes the sender flags. Each call first
 * records a heartbeat event if one is due, then builds a header, adding the network access type
 * during an active session and any custom header fields. It packs new events, adds cached ones,
 * and posts each event with non-empty data unless rate limiting or random dropping discards it.
 * Results are split into success and failure lists and handed to the batch; false is returned only
 * when no header can be produced.
 */
package unnamed;

import android.os.Bundle;

import com.bytedance.apm.common.utility.NetworkUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public class SendTask extends SendBaseTask {

    //最长10s重试一次
    public static final long RETRY_INTERVALS[] = {10 * 1000L};
    /**
     * Holds the current level, request window and counters for throttling. Limits per level come
     * from DowngradeState.LEVEL_LIMITS: as used below, index 0 is the window length, 1 is the
     * success count needed to step down, and 2 is the request cap per window.
     */
    public DowngradeState downgrade;

    public SendTask(SendContext sendContext) {
        super(sendContext);
        //服务降级实例化
        downgrade = new DowngradeState("sender_", sendContext.config);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public String getTypeName() {
        return "sender";
    }

    @Override
    public long[] getIntervals() {
        return RETRY_INTERVALS;
    }

    @Override
    public long getSendInterval() {
        // The send interval is whatever the control config supplies; the same value serves as the
        // rate-limit window further down.
        return context.config.getInterval();
    }

    @Override
    public boolean isFlushable() {
        return true;
    }

    @Override
    public boolean send() {
        long now = System.currentTimeMillis();
        PlaySession playSession = context.playSession;
        if (playSession != null) {
            //心跳事件
            Bundle bundle = playSession.checkHeartbeat(now, 50000L);
            if (bundle != null) {
                EncryptConfig.getInstance(context.header.getAppId()).onEventV3("play_session", bundle);
                //触个发送
                EncryptConfig.getInstance(context.header.getAppId()).flush();
            }
        }

        //拿数据
        PackBatch batch = context.getBatch();
        //拿设备信息
        JsonUtil3 header = context.header;
        // With header state 0, or a header that cannot be copied, nothing is sent and false is
        // returned.
        if (header.getState() != 0) {
            PlaySession session = context.playSession;
            if (session != null && session.isActive()) {
                // The access type is refreshed only while a play session is active.
                header.putHeader("access", NetworkUtils.getNetworkAccessType(NetworkUtils.getNetworkTypeFast(header.context)));
            }
            JSONObject jSONObject = CommonUtils2.copyWithOaid(header.getHeader());
            if (jSONObject != null) {
                //开发者自定义头信息
                HeaderCallback headerCallback = EncryptConfig.getHeaderCustomCallback();
                if (headerCallback != null) {
                    headerCallback.onCustomHeader(jSONObject);
                }
                //正常事件
                ArrayList<Event> normalList = batch.packEvents(jSONObject);
                //结果数据
                PackBatch resultBatch = context.getBatch();
                ArrayList<Event> succList = new ArrayList<>();
                ArrayList<Event> failList = new ArrayList<>();
                // 降级状态下，时间窗口内请求数超过上限则本次不发送
                boolean congested = false;
                // Suppose a level's limits give a 60000 ms window and a cap of 5. A call 70 s
                // after windowStart opens a new window with a count of 1. Within the window, the
                // sixth call finds a count of 5 and is congested.
                if (downgrade.isEnabled()) {
                    long current = System.currentTimeMillis();
                    long[] limits = DowngradeState.LEVEL_LIMITS[downgrade.level];
                    if (current - downgrade.windowStart >= limits[0]) {
                        downgrade.requestCount = 1;
                        downgrade.windowStart = current;
                    } else if (downgrade.requestCount >= limits[2]) {
                        congested = true;
                    } else {
                        downgrade.requestCount++;
                    }
                }
                // A congested call fails every new event without loading cached events or making
                // any request, and still returns true.
                if (congested) {
                    failList.addAll(normalList);
                    resultBatch.handleResult(succList, failList, normalList);
                    return true;
                }
                //补传事件
                ArrayList<Event> toSend = new ArrayList<>();
                ControlConfig c = context.config;
                JsonUtil3 header2 = context.header;
                // New events go first, then cached ones from earlier rounds; only new events can
                // enter failList when dropped or downgraded.
                if (!normalList.isEmpty()) {
                    toSend.addAll(normalList);
                }
                //补传
                ArrayList<Event> cacheList = resultBatch.loadCached();
                if (!cacheList.isEmpty()) {
                    toSend.addAll(cacheList);
                }
                //只有非0才尝试发送
                if (toSend.size() > 0) {
                    String[] urlAndHeaders = SendUrlBuilder.build(context, header2.getHeader(), false);
                    // 是否强制发送启动包
                    boolean forceSendLaunchEvent = c.forceSendLaunch;
                    for (Event event : toSend) {
                        // Events without data count as sent without any request.
                        if (event.data == null || event.data.length <= 0) {
                            succList.add(event);
                        } else {
                            // 限流：时间窗口内超出上限，或按比例丢弃
                            boolean drop = false;
                            if (c.dropRate > 0) {
                                long interval = c.getInterval();
                                long current = System.currentTimeMillis();
                                long windowStart = c.limitWindowStart;
                                if (current < windowStart + interval) {
                                    if (c.limitCounter >= c.limitCount) {
                                        drop = true;
                                    } else {
                                        c.limitCounter++;
                                    }
                                } else {
                                    // Realigns the window to its original grid. For example,
                                    // windowStart 1000, interval 10000 and current 35000 give
                                    // (34000 / 10000) * 10000 + 1000 = 31000, and the counter
                                    // restarts at 1.
                                    c.limitWindowStart = (current - windowStart) / interval * interval + windowStart;
                                    c.limitCounter = 1;
                                }
                            }
                            if (!drop) {
                                int rate = c.dropRate;
                                // dropRate is in units of 1/10000. A rate of 10000 or more drops
                                // every event and 0 or less drops none. In between, an event is
                                // dropped when a random value in 0..9999 is below the rate, so
                                // 2500 drops about a quarter.
                                drop = !(rate < 10000 && (rate <= 0 || rate >= 10000 || new Random().nextInt(10000) >= c.dropRate));
                            }
                            if (drop) {
                                // Dropped cached events are not put in failList.
                                if (normalList.contains(event)) {
                                    failList.add(event);
                                }
                                continue;
                            }
                            int sendCode;
                            // All events are sent, or only launch events when forceSendLaunch is
                            // set. The rest are then treated as HTTP 200 without a request, so they
                            // count as successes and toward downgrade recovery.
                            if (event.isLaunch() || !forceSendLaunchEvent) {
                                sendCode = EventSender.send(urlAndHeaders, event.data, c);
                            } else {
                                Logger5.debug("no launch pack.", null);
                                sendCode = HttpURLConnection.HTTP_OK;
                            }
                            // A downgrade-worthy code raises the level one step while it is below
                            // the last level, restarting the window and counts and saving time and
                            // level to shared preferences; at the top level only successCount is
                            // cleared. The loop then stops, so later events in toSend land in
                            // neither list this round.
                            if (EventSender.shouldDowngrade(sendCode)) {
                                //降级
                                if (downgrade.isEnabled()) {
                                    if (downgrade.level < DowngradeState.LEVEL_LIMITS.length - 1) {
                                        long current = System.currentTimeMillis();
                                        downgrade.level++;
                                        downgrade.requestCount = 1;
                                        downgrade.successCount = 0;
                                        downgrade.windowStart = current;
                                        downgrade.levelTime = current;
                                        downgrade.config.sharedPreferences.edit()
                                                .putLong(StringUtil.concat(new StringBuilder(), downgrade.prefix, "downgrade_time"), current)
                                                .putInt(StringUtil.concat(new StringBuilder(), downgrade.prefix, "downgrade_index"), downgrade.level)
                                                .apply();
                                    } else {
                                        downgrade.successCount = 0;
                                    }
                                }
                                if (normalList.contains(event)) {
                                    event.responseCode = sendCode;
                                    failList.add(event);
                                }
                                break;
                            }
                            // Any other non-200 code fails just this event and the loop goes on;
                            // cached events are included here.
                            if (HttpURLConnection.HTTP_OK != sendCode) {
                                event.responseCode = sendCode;
                                failList.add(event);
                                continue;
                            }
                            // 成功后累计次数，达到阈值或超时则降低降级等级
                            if (downgrade.isEnabled()) {
                                long current = System.currentTimeMillis();
                                // Each success counts toward the level's threshold while within
                                // 1800000 ms (30 minutes) of the last level change. Once the
                                // threshold is reached or that time passes, the next success
                                // lowers the level by one, persists it and starts the count at 1.
                                if (downgrade.successCount < DowngradeState.LEVEL_LIMITS[downgrade.level][1]
                                        && current - downgrade.levelTime <= 1800000L) {
                                    downgrade.successCount++;
                                } else if (downgrade.level > 0) {
                                    long upgradeTime = System.currentTimeMillis();
                                    downgrade.level--;
                                    downgrade.requestCount = 1;
                                    downgrade.successCount = 1;
                                    downgrade.windowStart = upgradeTime;
                                    downgrade.levelTime = upgradeTime;
                                    downgrade.config.sharedPreferences.edit()
                                            .putLong(StringUtil.concat(new StringBuilder(), downgrade.prefix, "downgrade_time"), upgradeTime)
                                            .putInt(StringUtil.concat(new StringBuilder(), downgrade.prefix, "downgrade_index"), downgrade.level)
                                            .apply();
                                }
                            }
                            succList.add(event);
                        }
                    }

                    // hasFailed reflects only this call's failures.
                    context.hasFailed = failList.size() > 0;
                    // handleResult is skipped when both lists are empty, for example when the
                    // first event is a cached one that triggers a downgrade.
                    if (succList.size() > 0 || failList.size() > 0) {
                        resultBatch.handleResult(succList, failList, normalList);
                    }
                    Logger5.debug(new StringBuilder().append("sender ").append(succList.size()).append(" ").append(toSend.size()).toString(),
                            null);
                }
                return true;
            }
            // Reached when the header copy is null; an error is logged with no throwable.
            Logger5.error((Throwable) null);
        }
        return false;
    }
}
