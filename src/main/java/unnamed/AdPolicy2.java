/*
 * Holds the ad policy for one list or detail location: where the first ad goes, the spacing
 * between ads, how many failures lead to switching ad id, and a daily display cap. The cap check
 * reads today's count for this location from the AdvertDailyCounter singleton, so its answer
 * changes as that counter moves.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class AdPolicy2 implements AdCachePolicyBean {
    public final int firstPosition;
    public final int positionInterval;
    public final int switchThreshold;
    public final int maxShownTimes;
    /**
     * Stays null until setPpsAdIds is called, and getPpsAdId returns it as is.
     */
    public List<String> ppsAdIds;
    @NonNull
    public final ListDetailLayoutType location;

    public AdPolicy2(@NonNull ListDetailLayoutType location, int firstPosition, int positionInterval, int switchThreshold, int maxShownTimes) {
        this.location = location;
        this.firstPosition = firstPosition;
        this.positionInterval = positionInterval;
        this.switchThreshold = switchThreshold;
        this.maxShownTimes = maxShownTimes;
    }

    public void setPpsAdIds(List<String> ppsAdIds) {
        this.ppsAdIds = ppsAdIds;
    }

    @Override
    public int getFistPosition() {
        return firstPosition;
    }

    @Override
    public int getPositionInterval() {
        return positionInterval;
    }

    @Override
    public List<String> getPpsAdId() {
        return ppsAdIds;
    }

    @Override
    public boolean isNeedSwitchAdId(int failCount) {
        // With switchThreshold 3, failCount 0 to 2 returns false and 3 or more returns true.
        return failCount >= switchThreshold;
    }

    @Override
    public boolean isReachUpperLimit() {
        int shownTimesToday = getShownTimesToday();
        AppLog.d("Hr_Content_AdPolicy", StringUtils3.formatForShow("isReachUpperLimit . pps count detail: location=%1$s shownTimes=%2$s  maxShownTimes=%3$s", location.name(), shownTimesToday, maxShownTimes));
        // With maxShownTimes 5, the limit counts as reached once today's count is 5 or more.
        return shownTimesToday >= maxShownTimes;
    }

    private int getShownTimesToday() {
        return AdvertDailyCounter.getInstance().getTodayShownTimes(location);
    }
}
