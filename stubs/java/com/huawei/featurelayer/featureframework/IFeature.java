// Stand-in for the feature layer marker interface IFeature: a device feature module.
package com.huawei.featurelayer.featureframework;

public interface IFeature {
}
