/*
 * Gives the default body of getStrategyParams, which returns null for any strategy type.
 */
package unnamed;

import com.ss.ttm.player.StrategyParamsTransport;

public final class StrategyParamsDefaults {

    public static String $default$getStrategyParams(StrategyParamsTransport _this, String strategyType) {
        return null;
    }

}
