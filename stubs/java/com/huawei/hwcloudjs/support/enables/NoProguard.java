// Stand-in for the CloudJS annotation NoProguard: keeps a class's names (no processing here).
package com.huawei.hwcloudjs.support.enables;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NoProguard {
}
