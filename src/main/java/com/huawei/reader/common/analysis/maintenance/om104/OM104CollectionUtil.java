/*
 * Turns lists of strings or Favorite items into single pipe-separated text fields for analytics
 * events, and joins an error code with its message. The three Favorite methods each take one
 * property (sp id, content id or content name) from the non-null entries. They pass the resulting
 * list to getContentText, which joins it and shortens it through AnalysisUtil.cutHAString.
 */
package com.huawei.reader.common.analysis.maintenance.om104;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.analysis.AnalysisUtil;
import com.huawei.reader.http.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

/**
 * open104工具类
 */
public class OM104CollectionUtil
{
    public static final String TAG = "ReaderCommon_Analysis_OM104CollectionUtil";

    public static final String SEPARATOR_BETWEEN_CONTENTS = "|";

    public static final String SEPARATOR_BETWEEN_ERRORCODE_AND_ERRORMSG = ":";

    /**
     * Joins the entries with "|" in list order and writes null entries as empty text, so positions
     * stay aligned. For example, ["a", null, "c"] gives "a||c" before shortening. An empty list
     * logs an error and returns empty text.
     */
    public static String getContentText(List<String> contentList)
    {
        if (CollectionUtils.isEmpty(contentList))
        {
            Logger.e(TAG, "getContentText contentList is empty");
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < contentList.size(); i++)
        {
            String content = contentList.get(i);

            if (content == null)
            {
                content = "";
            }

            buffer.append(content);

            // The separator is left out after the last entry, so the text never ends with "|".
            if (i != contentList.size() - 1)
            {
                buffer.append(SEPARATOR_BETWEEN_CONTENTS);
            }

        }

        return AnalysisUtil.cutHAString(buffer.toString());
    }

    /**
     * Returns "code:msg" when both values are present and only the code when the message is empty.
     * When the code is empty it returns empty text, so a message is never reported on its own.
     */
    public static String getErrorCodeAndErrorMsg(String errorCode, String errorMsg)
    {
        if (StringUtils.isEmpty(errorCode))
        {
            Logger.e(TAG, "getErrorCodeAndErrorMsg errorCode is empty.");
            return "";
        }

        StringBuilder buffer = new StringBuilder();

        if (StringUtils.isEmpty(errorMsg))
        {
            Logger.w(TAG, "getErrorCodeAndErrorMsg errorMsg is empty.");
            return errorCode;
        }

        buffer.append(errorCode).append(SEPARATOR_BETWEEN_ERRORCODE_AND_ERRORMSG).append(errorMsg);
        return buffer.toString();
    }

    public static String getFavoriteSpIdText(List<Favorite> favoriteList)
    {
        if (CollectionUtils.isEmpty(favoriteList))
        {
            Logger.e(TAG, "getFavoriteSpIdText favoriteList is empty");
            return "";
        }

        List<String> spIdsList = new ArrayList<String>();
        for (Favorite favorite : favoriteList)
        {
            // Null favorites are dropped rather than kept as empty slots. A favorite whose
            // property is null still yields an empty slot in getContentText.
            if (favorite != null)
            {
                spIdsList.add(favorite.getSpId());
            }
        }

        return getContentText(spIdsList);
    }

    public static String getFavoriteContentIdText(List<Favorite> favoriteList)
    {
        if (CollectionUtils.isEmpty(favoriteList))
        {
            Logger.e(TAG, "getFavoriteContentIdText favoriteList is empty");
            return "";
        }

        List<String> spIdsList = new ArrayList<String>();
        for (Favorite favorite : favoriteList)
        {
            if (favorite != null)
            {
                spIdsList.add(favorite.getContentId());
            }
        }

        return getContentText(spIdsList);
    }

    public static String getFavoriteContentNameText(List<Favorite> favoriteList)
    {
        if (CollectionUtils.isEmpty(favoriteList))
        {
            Logger.e(TAG, "getFavoriteContentNameText favoriteList is empty");
            return "";
        }

        List<String> spIdsList = new ArrayList<String>();
        for (Favorite favorite : favoriteList)
        {
            if (favorite != null)
            {
                spIdsList.add(favorite.getContentName());
            }
        }

        return getContentText(spIdsList);
    }
}
