// Stand-in for the HMS Core class AbstractMessageEntity: base of message entities.
package com.huawei.hms.core.aidl;

public abstract class AbstractMessageEntity implements IMessageEntity {
}
