/*
 * Checks channel id and from values against one character whitelist: letters, digits and . @ # | -
 * _, matched over the whole string.
 */
package com.huawei.reader.utils.appinfo;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.regex.Pattern;

public class ChannelInfoUtil
{

    private static final String TAG = "ReaderUtils_Appinfo_ChannelInfoUtil";

    public static boolean isChannelIdLegal(String channelId)
    {
        // A blank channel id counts as legal, while a blank from value is rejected below.
        if (StringUtils.isBlank(channelId))
        {
            Logger.d(TAG, "isChannelIdLegal channelId is blank");
            return true;
        }

        // Example: "ch_01" passes. "ch 01" fails on the space, and so does any id longer than 4096
        // characters.
        return Pattern.matches("[a-zA-Z0-9.@#|\\-_]{1,4096}", channelId);
    }

    public static boolean isFromLegal(String from)
    {
        if (StringUtils.isBlank(from))
        {
            Logger.e(TAG, "isFromLegal from is blank");
            return false;
        }

        return Pattern.matches("[a-zA-Z0-9.@#|\\-_]{1,200}", from);
    }
}
