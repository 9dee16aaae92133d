package unnamed;

/**
 * Holds the A/B test strategies of the listen SDK: the list is kept as text in the default
 * preferences file under AppConstants.KEY_AB_STRATEGY_LIST ("" while none is stored).
 */
public final class AbStrategyManager {
    private AbStrategyManager() {
    }

    public static String getABStrategyListFromSp() {
        return SpUtils.getString(AppConstants.KEY_AB_STRATEGY_LIST);
    }
}
