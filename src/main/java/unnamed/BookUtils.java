/*
 * Static helpers for the book-list screens: building the JSON payload for sharing, comparing
 * account strings, warning when there is no network, rewriting date strings as year/month/day with
 * slashes, joining book names, and opening book detail pages by URL. The six navigation methods
 * differ only in their URL prefix, and the ISBN ones also pass it through URL.appendURLParam.
 * Nothing is stored between calls apart from the constants.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑工具
 */

public class BookUtils {

    /**
     * The codes run from 31200 to 31207 and from 31213 to 31220; 31208 to 31212 are not defined
     * here.
     */
    public static final int CODE_1 = 31200;//点赞
    public static final int CODE_2 = 31201;//发表评论
    public static final int CODE_3 = 31202;//专辑推荐推荐
    public static final int CODE_4 = 31203;//投稿
    public static final int CODE_5 = 31204;//举报专辑
    public static final int CODE_6 = 31205;//举报评论
    public static final int CODE_7 = 31206;//获取评论成功
    public static final int CODE_8 = 31207;

    public static final int CODE_9 = 31213;//关注

    public static final int CODE_10 = 31214;//取消关注
    public static final int CODE_11 = 31215;//已关注
    public static final int CODE_12 = 31216;//关注和取消关注 1.5S之内点击了
    public static final int CODE_13 = 31217;//数据获取失败

    public static final int CODE_14 = 31218;//用户带着userName链 进来
    public static final int CODE_15 = 31219;//用户带着bookName链进来
    public static final int CODE_16 = 31220;//用户带着bookName链进来并且播放出错

    public static JSONObject createShareJson(String title, String summary, String url, String picUrl) {
        // Uses type "activity" and position "bookshop".
        return createShareJson(title, summary, url, picUrl, "activity", "bookshop");
    }

    public static boolean isAccountEqual(String a, String b) {
        // False whenever a is null or empty, even if b is the same, and false for a null b;
        // otherwise plain string equality.
        return !TextUtils.isEmpty(a) && a.equals(b);
    }

    public static JSONObject createShareJson(String title, String summary, String url, String picUrl, String type, String pos) {
        // The caller's type and pos go into the "attract" object, with a nested "attr" whose
        // sub_type is always "booklist"; shareType, Speaker and isEdit are fixed values.
        JSONObject jsb = null;
        try {
            jsb = new JSONObject();

            JSONObject jatt = new JSONObject();
            JSONObject attrObj = new JSONObject();

            jatt.put("type", type);
            jatt.put("pos", pos);
            jatt.put("attr", attrObj);
            attrObj.put("sub_type","booklist");
            // A null title, summary, url or picUrl leaves that key out, since JSONObject.put with
            // a null value removes the mapping.
            jsb.put("title", title);
            jsb.put("summary", summary);
            jsb.put("url", url);
            jsb.put("picUrl", picUrl);
            jsb.put("shareType", "none");
            jsb.put("Speaker", "");
            jsb.put("isEdit",false);
            jsb.put("attract",jatt);

        } catch (JSONException e) {
            // The exception is only logged and the object filled so far is returned, so the result
            // is never null.
            LOG.e(e);
        }
        return jsb;

    }

    /**
     *
     * 是否需要提示
     * 提示对应的信息
     */
    public static boolean checkNetWork() {
        // Only a net type of -1 shows the tip_net_error toast and returns true; every other value
        // returns false with no toast.
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        if (netType == -1) {
            APP.showToast(R.string.tip_net_error);
            return true;
        }
        return false;
    }

    /**
     * 获取年月日
     */
    public static String getYearMonthDay(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d hh:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/d HH:mm:ss");

        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/M/d");
        // Dash dates carry a time, e.g. "2021-03-05 10:20:30" becomes "2021/3/5"; a dash date
        // without the time fails to parse and is returned unchanged.
        if (!TextUtils.isEmpty(s) && s.contains("-")) {
            try {
                return sdf3.format(sdf.parse(s));
            } catch (ParseException e) {
                LOG.e(e);
            }
        } else if (!TextUtils.isEmpty(s) && s.contains("/")) {
            try {
                // Slash dates keep their time and are only normalized, e.g. "2021/03/05 08:07:06"
                // becomes "2021/3/5 08:07:06".
                return sdf2.format(sdf2.parse(s));
            } catch (ParseException e) {
                LOG.e(e);
            }
        }

        return s;
    }

    /**
     * 获取年月日
     */
    public static String getYearMonthDay2(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/d");

        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/M/d");
        if (!TextUtils.isEmpty(s) && s.contains("-")) {
            try {
                // Here the dash form is the date alone, so "2021-03-05" becomes "2021/3/5"; as
                // DateFormat.parse ignores trailing text, a following time is dropped.
                return sdf3.format(sdf.parse(s));
            } catch (ParseException e) {
                LOG.e(e);
            }
        } else if (!TextUtils.isEmpty(s) && s.contains("/")) {
            try {
                return sdf2.format(sdf2.parse(s));
            } catch (ParseException e) {
                LOG.e(e);
            }
        }

        // Null, empty, unparseable or separator-free input comes back as given.
        return s;
    }


    public static String getReplenishBooks(ArrayList<CommentItem> listData) {
        // Null or empty lists give ""; otherwise a newline, then each mBookName followed by a
        // space, e.g. "A" and "B" give "\nA B ".
        String result = "";
        if (listData != null && listData.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (CommentItem comment : listData) {
                sb.append(comment.mBookName + " ");
            }
            result = "\n" + sb.toString();
        }
        return result;
    }

    public static void goToBookDetailWeb0(String mId) {
        String url = URL.URL_BOOK_ONLINE_DETAIL0 + mId;
        // Inside an ActivityBase the page opens through PageRouter; with no current activity, or
        // another kind, SchemeUtil2.startURL opens it instead. The five similar methods below use
        // the same dispatch.
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            PageRouter.startActivityOrFragment((ActivityBase) APP.getCurrActivity(), url, null);
        } else {
            SchemeUtil2.startURL(url, "");
        }
    }

    public static void goToBookDetailWeb1(String mId) {
        String url = URL.URL_BOOK_ONLINE_DETAIL1 + mId;
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            PageRouter.startActivityOrFragment((ActivityBase) APP.getCurrActivity(), url, null);
        } else {
            SchemeUtil2.startURL(url, "");
        }
    }

    public static void goToBookDetailWeb2(String mId) {
        String url = URL.URL_BOOK_ONLINE_DETAIL2 + mId;
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            PageRouter.startActivityOrFragment((ActivityBase) APP.getCurrActivity(), url, null);
        } else {
            SchemeUtil2.startURL(url, "");
        }
    }

    public static void goToISBNBookDetailWeb0(String mId){
        String url = URL.URL_BOOKLIST_ISBN_BOOK0 + mId;
        // Only the ISBN pages get the common query parameters added before dispatch.
        url = URL.appendURLParam(url);
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            PageRouter.startActivityOrFragment((ActivityBase) APP.getCurrActivity(), url, null);
        } else {
            SchemeUtil2.startURL(url, "");
        }
    }

    public static void goToISBNBookDetailWeb1(String mId){
        String url = URL.URL_BOOKLIST_ISBN_BOOK1 + mId;
        url = URL.appendURLParam(url);
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            PageRouter.startActivityOrFragment((ActivityBase) APP.getCurrActivity(), url, null);
        } else {
            SchemeUtil2.startURL(url, "");
        }
    }

    public static void goToISBNBookDetailWeb2(String mId){
        String url = URL.URL_BOOKLIST_ISBN_BOOK2 + mId;
        url = URL.appendURLParam(url);
        if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase) {
            PageRouter.startActivityOrFragment((ActivityBase) APP.getCurrActivity(), url, null);
        } else {
            SchemeUtil2.startURL(url, "");
        }
    }

}
