// Stand-in for the AppGallery market installer SDK annotation InstallerNetTransmission: marks bean fields that go over the wire.
package com.huawei.appgallery.marketinstallerservice.internal.framework.storekit.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstallerNetTransmission {
}
