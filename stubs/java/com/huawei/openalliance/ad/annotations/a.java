// Stand-in for an obfuscated PPS ads SDK marker annotation on bean fields (serialisation hint); carries no behaviour.
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface a {
}
