/*
 * Builds text fields for analytics reports: an error code joined with its description, and
 * "|"-separated lists of favorite content ids, SP ids or content names. The three favorite methods
 * collect one field per non-null favorite and hand the list to joinContentList. That method writes
 * null entries as empty text and passes the joined string through AnalysisUtil.cutHAString. An
 * empty code or an empty list yields "" and logs an error.
 */
package unnamed;

import com.huawei.reader.http.bean.Favorite;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class Om104CollectionUtils {
    public static String getErrorCodeAndErrorMsg(String resultCode, String resultDesc) {
        // Without a code there is nothing to report, so any description is dropped as well.
        if (StringUtils4.isEmpty(resultCode)) {
            AppLog2.e("ReaderCommon_Analysis_OM104CollectionUtil", "getErrorCodeAndErrorMsg errorCode is empty.");
            return "";
        }
        StringBuilder cdrStringBuilder = new StringBuilder();
        // Code and description are joined with a colon; for example, "500" and "timeout" give
        // "500:timeout". With no description, only the code is returned.
        if (!StringUtils4.isEmpty(resultDesc)) {
            return cdrStringBuilder.append(resultCode).append(":").append(resultDesc).toString();
        }
        AppLog2.w("ReaderCommon_Analysis_OM104CollectionUtil", "getErrorCodeAndErrorMsg errorMsg is empty.");
        return resultCode;
    }

    public static String joinContentList(List<String> contentList) {
        if (CollectionUtils.isEmpty(contentList)) {
            AppLog2.e("ReaderCommon_Analysis_OM104CollectionUtil", "getContentText contentList is empty");
            return "";
        } else {
            StringBuilder contentStringBuilder = new StringBuilder();
            for (int index = 0; index < contentList.size(); index++) {
                String contentText = contentList.get(index);
                // A null entry keeps its slot as empty text, so ["a", null, "c"] gives "a||c".
                if (contentText == null) {
                    contentText = "";
                }
                contentStringBuilder.append(contentText);
                // The separator goes between items only, never after the last one.
                if (index != contentList.size() - 1) {
                    contentStringBuilder.append("|");
                }
            }
            // The joined text goes through cutHAString before it is returned.
            return AnalysisUtil.cutHAString(contentStringBuilder.toString());
        }
    }

    public static String getFavoriteContentIdText(List<Favorite> favoriteList) {
        if (CollectionUtils.isEmpty(favoriteList)) {
            AppLog2.e("ReaderCommon_Analysis_OM104CollectionUtil", "getFavoriteContentIdText favoriteList is empty");
            return "";
        } else {
            List<String> favoriteTextList = new ArrayList<String>();
            for (Favorite favorite : favoriteList) {
                // Null favorites are skipped entirely, unlike null ids, which become empty slots
                // in joinContentList.
                if (favorite != null) {
                    favoriteTextList.add(favorite.getContentId());
                }
            }
            return joinContentList(favoriteTextList);
        }
    }

    public static String getFavoriteSpIdText(List<Favorite> favoriteList) {
        if (CollectionUtils.isEmpty(favoriteList)) {
            AppLog2.e("ReaderCommon_Analysis_OM104CollectionUtil", "getFavoriteContentIdText favoriteList is empty");
            return "";
        } else {
            List<String> favoriteTextList = new ArrayList<String>();
            for (Favorite favorite : favoriteList) {
                if (favorite != null) {
                    // Same walk as getFavoriteContentIdText, taking each non-null favorite's SP
                    // id.
                    favoriteTextList.add(favorite.getSpId());
                }
            }
            return joinContentList(favoriteTextList);
        }
    }

    public static String getFavoriteContentNameText(List<Favorite> favoriteList) {
        if (CollectionUtils.isEmpty(favoriteList)) {
            AppLog2.e("ReaderCommon_Analysis_OM104CollectionUtil", "getFavoriteContentNameText favoriteList is empty");
            return "";
        } else {
            List<String> favoriteTextList = new ArrayList<String>();
            for (Favorite favorite : favoriteList) {
                if (favorite != null) {
                    // Same walk again, taking each non-null favorite's content name.
                    favoriteTextList.add(favorite.getContentName());
                }
            }
            return joinContentList(favoriteTextList);
        }
    }
}
