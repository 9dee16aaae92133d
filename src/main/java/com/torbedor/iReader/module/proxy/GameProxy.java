/*
 * Binds the game module under the key "pluginwebdiff_game"; it adds no delegating methods.
 */
package com.torbedor.iReader.module.proxy;

import com.torbedor.iReader.module.idriver.ad.IGameBinder;

public class GameProxy extends Proxy<IGameBinder> implements IGameBinder {
    @Override
    public String getModuleId() {
        return "pluginwebdiff_game";
    }
}
