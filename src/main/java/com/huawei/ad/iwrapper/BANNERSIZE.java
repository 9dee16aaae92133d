/*
 * Empty annotation with source retention, so it has no members and is absent from class files.
 */
package com.huawei.ad.iwrapper;

import com.torbedor.iReader.reject.VersionCode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@VersionCode(775)
public @interface BANNERSIZE {
}
