/*
 * Singleton AB-test request that fetches an ad strategy of the form ads_N and decides whether
 * drama ads may show. requestAB stores the first result id in MainPageData. isCanShowAd reads it
 * back each time. When N > 0, it records the first visit time and hides ads until N calendar days
 * have passed since that day. A missing config, an unparsable config or N <= 0 all mean ads are
 * shown. The experiment key depends on DgConfigStore.type.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class DramaFreeAdConfig extends BaseAbRequest {

    public static final String TAG = "DramaFreeAdAB";

    // AB实验id，唯一标识
    public String abTestKey = "f_452E76A4A59547CEA0AEF50103075F08";

    private static final String ONLINE_KEY_EXP = "f_69F4E308F58A4B73A3C83322D99A797C";

    //是否可以显示广告 默认显示
    public boolean canShowAd = true;

    public static DramaFreeAdConfig getInstance() {
        return InstanceHolder.get();
    }

    public DramaFreeAdConfig() {
        // 类型不为 3 时使用另一个实验id
        if ((DgConfigStore.type != 3)) {
            abTestKey = ONLINE_KEY_EXP;
        }
    }

    @Override
    public String getResourceIds() {
        return abTestKey;
    }

    /**
     * Holder class: INSTANCE is built when get is first called, and the JVM's class initialisation
     * makes that happen once.
     */
    public static class InstanceHolder {

        public static final DramaFreeAdConfig INSTANCE = new DramaFreeAdConfig();

        public static DramaFreeAdConfig get() {
            return INSTANCE;
        }
    }

    public void requestAB() {
        requestABUrl((abKey, resultCode, response) -> {
            if (response != null) {
                LOG.I(TAG, "接口返回 = " + response);
            }

            // Only result code 5 with a JSON "code" of 0 is used. Any other outcome leaves the
            // stored config as it was.
            if (resultCode == 5) {
                if (response == null) return;
                try {
                    JSONObject obj = new JSONObject((String) response);
                    if (obj.optInt("code", -1) == 0) {
                        // The raw response is parsed again for the ids under abTestKey, and only
                        // the first id is kept.
                        String[] resultIds = parseResultIds((String) response, abTestKey);
                        if (resultIds != null && resultIds.length > 0) {
                            String config = resultIds[0];
                            LOG.D(TAG, "requestAB: " + config);

                            //广告策略id 格式: ads_{number}
                            //解析 看多少天剧
                            MainPageData.instance.setLocalDramaFreeConfig(config);
                        }
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        });
    }

    public boolean isCanShowAd() {
        manageDramaConfig();
        return canShowAd;
    }

    private void manageDramaConfig() {
        // Reset first so that every early return below leaves ads shown.
        canShowAd = true;

        String localDramaFreeConfig = MainPageData.instance.getLocalDramaFreeConfig();
        // 本地无ab缓存时不做广告管理
        if (TextUtils.isEmpty(localDramaFreeConfig)) {
            LOG.D(TAG, "manageDramaConfig: config is empty, skip");
            return;
        }

        LOG.D(TAG, "manageDramaConfig: config=" + localDramaFreeConfig);
        int number = 0;
        try {
            // "ads_3" becomes "3" and then 3. A value such as "ads_x" throws, and number stays 0,
            // which means ads are shown.
            String countText = localDramaFreeConfig.replace("ads_", "");

            number = Integer.parseInt(countText);
        } catch (Exception e) {
            LOG.D(TAG, "manageDramaConfig: parse config failed, use 0, e=" + e.getMessage());
        }

        if (number <= 0) {
            canShowAd = true;
            LOG.D(TAG, "manageDramaConfig: ads_0 有广告, canShowAd=true");
            return;
        }

        long dramaPageStart = MainPageData.instance.getDramaPageStarttime();
        // With N > 0 and no start time yet, now is stored as the start and ads are hidden. Nothing
        // here clears that start time later.
        if (dramaPageStart <= 0) {
            MainPageData.instance.setDramaPageStarttime(System.currentTimeMillis());
            canShowAd = false;
            LOG.D(TAG, "manageDramaConfig: 没设置起始时间，并且配置天数大于0，不展示广告");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // 天数差计算：忽略时分秒
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(dramaPageStart);
        // Both times are cut to local midnight so the difference counts calendar days. For
        // example, a start at 23:00 on day 1 and a check at 01:00 on day 2 give daysBetween = 1.
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        final long startDay = calendar.getTimeInMillis();

        final java.util.Calendar currentCalendar = java.util.Calendar.getInstance();
        currentCalendar.setTimeInMillis(currentTime);
        currentCalendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(java.util.Calendar.MINUTE, 0);
        currentCalendar.set(java.util.Calendar.SECOND, 0);
        currentCalendar.set(java.util.Calendar.MILLISECOND, 0);
        final long currentDay = currentCalendar.getTimeInMillis();

        final long daysBetween = (currentDay - startDay) / (1000 * 60 * 60 * 24);

        // With N = 3 and a start on day D, ads stay hidden on D, D+1 and D+2, and show again from
        // D+3 on.
        canShowAd = daysBetween >= number;

        // The formatter is used only for the debug log.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        LOG.D(TAG, "manageDramaConfig: dramaPageStart=" + sdf.format(dramaPageStart)
                + ", current=" + sdf.format(currentTime)
                + ", daysBetween=" + daysBetween
                + ", configDays=" + number
                + ", canShowAd=" + canShowAd);
    }
}
