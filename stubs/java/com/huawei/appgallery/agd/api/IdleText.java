// Stand-in for the AppGallery distribution annotation IdleText: the idle text of a download button.
package com.huawei.appgallery.agd.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IdleText {
}
