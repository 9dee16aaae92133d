// Stand-in for the VolcEngine TTM player's StrategyParamsTransport: hands strategy parameters to the native player.
// Only the type is used here.
package com.ss.ttm.player;

public interface StrategyParamsTransport {
}
