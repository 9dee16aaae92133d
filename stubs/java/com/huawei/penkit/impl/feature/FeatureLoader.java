// Stand-in for the Huawei pen kit class FeatureLoader: the recognition engine bundle is not present, so no feature is built (null).
package com.huawei.penkit.impl.feature;

import android.content.Context;
import com.huawei.stylus.penengine.feature.IFeature;

public final class FeatureLoader {
    private static final FeatureLoader INSTANCE = new FeatureLoader();

    private FeatureLoader() {
    }

    public static FeatureLoader getInstance() {
        return INSTANCE;
    }

    public static IFeature buildRecgBundleFeature(Context context) {
        return null;
    }
}
