// Stand-in for the CloudJS class MessageCenter: base of the native-to-page message holders.
package com.huawei.hwcloudjs.core.message;

public class MessageCenter {
}
