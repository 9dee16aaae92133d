// Stand-in for the Huawei pen engine marker interface IFeature: a loadable pen engine feature.
package com.huawei.stylus.penengine.feature;

public interface IFeature {
}
