package com.huawei.featurelayer.sharedfeature.stylus.sdk;

/**
 * resource file ID
 */
public final class R
{
}
