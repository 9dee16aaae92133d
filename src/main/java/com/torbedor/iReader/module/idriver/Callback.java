package com.torbedor.iReader.module.idriver;

import android.os.Bundle;

/**
 * Answer of a module (ad plugin, proxies) to a transact call: a bundle and further values.
 */
public interface Callback {
    void onReply(Bundle bundle, Object... args);
}
