// Stand-in for an obfuscated PPS ads SDK marker annotation on bean fields (a field kept out of plain serialisation); carries no behaviour.
package com.huawei.openalliance.ad.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
}
