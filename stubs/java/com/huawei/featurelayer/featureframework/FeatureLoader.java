// Stand-in for the feature layer class FeatureLoader: the device has no feature modules here, so none loads (null).
package com.huawei.featurelayer.featureframework;

public final class FeatureLoader {
    private FeatureLoader() {
    }

    public static IFeature loadFeature(String featureName, String interfaceName) {
        return null;
    }
}
