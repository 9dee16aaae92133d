// Stand-in for the stylus feature interface IHwSelection: the lasso selection feature module.
package com.huawei.featurelayer.sharedfeature.stylus.tools;

import com.huawei.featurelayer.featureframework.IFeature;

public interface IHwSelection extends IFeature {
}
