// Stand-in for the ByteDance APM (slardar) config manager interface: takes the listeners that are told of the
// monitoring config (the SDK's config listener is the app's unnamed.RefreshListener).
package com.bytedance.services.slardar.config;

import unnamed.RefreshListener;

public interface IConfigManager {
    void registerConfigListener(RefreshListener listener);
}
