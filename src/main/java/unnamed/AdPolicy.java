package unnamed;

import java.util.List;

/**
 * Where adverts go in a list of one ad location (first position, interval), which PPS ad ids fill
 * them, and when to stop (daily limit) or switch ids (after failures).
 */
public interface AdPolicy {

    /**
     * @return the 1-based list position of the first advert
     */
    int getFistPosition();

    /**
     * @return how many items lie between two adverts
     */
    int getPositionInterval();

    /**
     * @return the PPS ad ids to load, in order of preference
     */
    List<String> getPpsAdId();

    /**
     * @param failCount loads that failed in a row
     * @return whether to go on with the next ad id
     */
    boolean isNeedSwitchAdId(int failCount);

    /**
     * @return whether the location has shown its adverts for today
     */
    boolean isReachUpperLimit();
}
