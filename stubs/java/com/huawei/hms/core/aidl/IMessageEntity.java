// Stand-in for the HMS Core marker interface IMessageEntity: a request or response whose @Packed fields travel as JSON.
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
