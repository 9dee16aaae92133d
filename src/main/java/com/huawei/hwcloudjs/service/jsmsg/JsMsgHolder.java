/*
 * Eagerly created, globally shared MessageCenter subclass; getInstance returns the public static
 * instance.
 */
package com.huawei.hwcloudjs.service.jsmsg;

import com.huawei.hwcloudjs.core.message.MessageCenter;

public class JsMsgHolder extends MessageCenter
{
    public static JsMsgHolder instance = new JsMsgHolder();

    public static JsMsgHolder getInstance()
    {
        return instance;
    }
}
