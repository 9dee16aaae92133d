/*
 * Static helpers that collect book, comment and web-page share data and hand it to the Share
 * singleton or to the share page route, always working against whichever activity and handler APP
 * reports as current. Comment shares go from parseCommentShare into shareBookCommentPic, which
 * picks the text, builds a note request and calls Share.onShare. Web-page protocol calls come in
 * through parserNewShare and parserOldShare. The rest supplies default share text, the default
 * cover file, position and type labels, and a request to the share-receive endpoint.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cartoon.ui.ActivityCartoon;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.LOG;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BitmapUtil;
import unnamed.HttpEventListener;
import unnamed.PageRouter;
import unnamed.BaseHttpRequest;
import unnamed.StringUtil;
import unnamed.LocalFileItem;
import unnamed.ShareImageRequest;
import unnamed.ShareWebCallback;
import unnamed.CachedHttpRequest;

// 分享工具类
public final class ShareUtil {
    /**
     * Share style labels; STYLE_COMMENT is the one placed in mShareStyle by shareBookCommentPic.
     */
    public static final String STYLE_BOOK = "styleBook";
    public static final String STYLE_NOTE = "styleNote";
    public static final String STYLE_DIGEST = "styleDigest";
    public static final String STYLE_COMMENT = "styleComment";

    public static final String PARAM_BOOKID = "BookId";

    /**
     * Bundle keys for share parameters; PARAM_IS_NEW_ACTIVITY is written by startShareFragment
     * before routing to the share page.
     */
    public static final String PARAM_CHAPTER_ID = "ChapterId";
    public static final String PARAM_STYLE = "style";
    public static final String PARAM_TITLE = "Title";
    public static final String PARAM_BOOKNAME = "BookName";
    public static final String PARAM_AUTHOR = "Author";
    public static final String PARAM_DIGEST = "Digest";
    public static final String PARAM_IDEA = "Idea";
    public static final String PARAM_IDEA_TYPE = "IdeaType";
    public static final String PARAM_IMG_URL = "ImageUrl";
    public static final String PARAM_IMG_PATH = "ImagePath";
    // 书籍详情
    public static final String PARAM_BOOK_URL = "BookUrl";
    public static final String PARAM_VOTE_NUM = "VoteNum";
    public static final String PARAM_WEB_URL = "webUrl";
    public static final String PARAM_IS_NEW_ACTIVITY = "newActivity";
    public static final String PARAM_DEFAULT_COVER = "defaultCover";

    /**
     * Key names for share parameters exchanged with web pages, followed by the names of the share
     * channels.
     */
    public static final String WEB_SHARE_TYPE = "shareType";
    public static final String WEB_TYPE = "type";
    public static final String WEB_POS = "pos";
    public static final String WEB_URL = "url";
    public static final String WEB_TITLE = "title";
    public static final String WEB_PICURL = "picUrl";
    public static final String WEB_SUMMARY = "summary";
    public static final String WEB_ID = "id";
    public static final String WEB_ISEDIT = "isEdit";
    public static final String WEB_SPEAKER = "Speaker";
    public static final String WEB_ATTRACT = "attract";
    public static final String TYPE_OTHER = "other";
    public static final String TYPE_WX = "weixin";
    public static final String TYPE_WXP = "weixin_friend";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_QQZONE = "qq_zone";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_SINA = "sina";
    public static final String TYPE_AP = "alipay";

    /**
     * 分享方式参数
     */
    public static final String SHARE_TYPE_NAME = "name";
    public static final String SHARE_TYPE_TYPE = "type";
    public static final String SHARE_TYPE_ICONURL = "iconUrl";
    public static final String SHARE_TYPE_SORT = "sort";

    /**
     * post body 参数
     */
    public static final String PSOT_BODY_USERNAME = "user_name";
    /**
     * Field names for a share post body.
     */
    public static final String PSOT_BODY_OPENUID = "open_uid";
    public static final String PSOT_BODY_TIMESTAMP = "timestamp";
    public static final String PSOT_BODY_ID = "id";
    public static final String PSOT_BODY_MSGTYPE = "type";
    public static final String PSOT_BODY_POS = "pos";
    public static final String PSOT_BODY_WAY = "way";
    public static final String PSOT_BODY_ATTRACT = "attr";
    public static final String PSOT_BODY_SIGN = "sign";

    /**
     * 获取默认的分享语
     */
    public static final String getDefault() {
        // The random value is reduced to an index from 0 to 4, so at most the first five sentences
        // of the array are ever chosen.
        String[] shareList = APP.getResources().getStringArray(R.array.sinaShareSentence);
        final int SHARE_LIST_LEN = 49;
        final int NUM = 10;
        // nextInt(49) gives 0 to 48 and integer division by 10 keeps the tens digit, e.g. 37 / 10
        // = 3 and 48 / 10 = 4.
        int result = new Random().nextInt(SHARE_LIST_LEN) / NUM;
        return shareList[result];
    }

    /**
     * 获取 自定义默认封面 路径
     * 只会存一张覆盖
     */
    public static final String getDefaultCoverPath() {
        // Returns "" when the bitmap is recycled or any Exception is thrown; on OutOfMemoryError
        // it returns whatever path had been assigned by then.
        String cacheFile = "";
        try {
            Bitmap b = BitmapFactory.decodeResource(APP.getResources(), R.drawable.default_cover);
            if (BitmapUtil.isRecycle(b)) {
                return cacheFile;
            }
            // The file name is fixed, so each call overwrites the same cached cover image in the
            // cover directory.
            cacheFile = getShareImagePath() + "share_DefaultBitmap";
            BitmapUtil.compress(b, cacheFile);
        } catch (OutOfMemoryError error) {
            return cacheFile;
        } catch (Exception e) {
            return "";
        }
        return cacheFile;
    }

    /**
     * 默认的分享地址
     */
    public static final String getDefaultShareURL() {
        return URL.URL_PAGE_INDEX;
    }

    /**
     * 自定义默认封面 的存储key
     */
    public static final String getDefualtCoverStore() {
        return APP.getString(R.string.share_default_cover);
    }

    /**
     * 获取分享图片路径
     */
    public static final String getShareImagePath() {
        return PATH.getCoverDir();
    }

    /**
     * 是否使用默认朗读人
     */
    public static final boolean isDefaultWebSpeaker(String speaker) {
        // True only for a non-empty speaker equal to SHARE_TYPE_NONE in any letter case, such as
        // "none"; null or an empty string gives false.
        if (!StringUtil.isEmptyNull(speaker) && SHARE_TYPE_NONE.equalsIgnoreCase(speaker)) {
            return true;
        }
        return false;
    }

    /**
     * Missing JSON fields default to "" or 0, so only the text selection below changes what gets
     * shared.
     */
    public static void parseCommentShare(JSONObject data) {
        String bookName = data.optString("book_name", "");
        String bookId = data.optString("book_id", "");
        String author = data.optString("author", "");
        String bookpicUrl = data.optString("book_pic_url", "");
        String bookUrl = data.optString("book_url", "");
        String shortDesc = data.optString("short_desc", "");
        String longDesc = data.optString("long_desc", "");
        String content = data.optString("content", "");
        String recommendLan = data.optString("recommend_lan", "");
        int voteNum = data.optInt("vote_num", 0);
        // Picks the share text in the order content, long_desc, then the default recommendation
        // string, e.g. empty content with long_desc "A story" shares "A story"; the incoming
        // short_desc is always replaced.
        if (TextUtils.isEmpty(content)) {
            //没有推荐语时，使用书籍自带的描述
            if (TextUtils.isEmpty(longDesc)) {
                shortDesc = APP.getString(R.string.share_recommend_default);
            } else {
                shortDesc = longDesc;
            }
        } else {
            shortDesc = content;
        }
        final String path = PATH.getCacheDir() + bookpicUrl.hashCode();

        // Only the book fields and the chosen text are passed on.
        shareBookCommentPic(bookName, bookId, shortDesc, author, bookUrl, bookpicUrl, voteNum);
    }

    // /////////////////////////////////////////////////////////////////////////////////////
    // 以下为 webview 分享协议:
    // /////////////////////////////////////////////////////////////////////////////////////

    /**
     * 解析webview弹出图标面板的share()参数
     */
    public static void parserNewShare(String key, JSONObject data) {
        final String url = data.optString("url", "");
        // Without a current handler the request is dropped; otherwise the share runs later on that
        // handler's thread.
        if (APP.getCurrHandler() != null) {
            APP.getCurrHandler().post(new Runnable() {

                @Override
                public void run() {
                    // The activity is read when the Runnable runs, not when it is posted, and
                    // nothing is shared if none is current then.
                    Activity activity = APP.getCurrActivity();
                    if (activity != null) {
                        Share.getInstance().shareBook(activity, url, "", null);
                    }
                }
            });
        }
    }

    // 老版本协议
    public static final void parserOldShare(String key, JSONObject data) {
        // Stops silently on an empty key, null data or a missing "Data" object.
        if (StringUtil.isEmptyNull(key) || data == null) {
            return;
        }
        JSONObject object = data.optJSONObject("Data");
        if (object == null) {
            return;
        }
        try {
            MessageReq req = null;
            if (key.equalsIgnoreCase("weiboshare")) {
                String content = object.optString("content", "");
                String contenturl = object.optString("contenturl", "");
                String sharetype = object.optString("sharetype", "");
                String subType = "";
                // Maps sharetype "1" to "sign" and "2" to "dashi"; any other value leaves sub_type
                // as an empty string.
                if (sharetype.equals("1")) {
                    subType = "sign";
                } else if (sharetype.equals("2")) {
                    subType = "dashi";
                }
                req = new ShareImageRequest("书城分享", content, content, "bookshop", "activity", contenturl, "");
                JSONObject json = new JSONObject();
                json.put("sub_type", subType);
                req.add(json.toString());
            } else if (key.equalsIgnoreCase("weixinshare")) {
                // A missing or non-numeric bid throws NumberFormatException here, which the catch
                // below swallows, so nothing is shared.
                int bookId = Integer.valueOf(object.optString("bid", ""));
                String content = object.optString("bookName", "");
                String author = object.optString("bookAuthor", "");
                String bookPicUrl = object.optString("bookPicUrl", "");
                String bookUrl = object.optString("bookUrl", "");
                req = new LocalFileItem(content, content, content, "bookshop", "book", bookUrl, bookPicUrl, "");
                ((LocalFileItem) req).title = content;
                ((LocalFileItem) req).author = author;
                JSONObject json = new JSONObject();
                json.put("id", bookId);
                json.put("version", "3.3_ed");
                req.add(json.toString());
            }
            // Both request kinds go to the same onShare call with ShareEnum.NONE; any exception
            // from building or sending ends the call without logging.
            Share.getInstance().onShare(APP.getCurrActivity(), ShareEnum.NONE, req, new ShareWebCallback());
        } catch (Exception e) {

        }
    }

    // 显示分享页面
    public static void startShareFragment(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Marks the share page as needing a new activity only when the current activity is the
        // text reader or the cartoon viewer; a null current activity gives false.
        if (APP.getCurrActivity() != null && ((APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) || (APP.getCurrActivity() instanceof ActivityCartoon))) {
            bundle.putBoolean(PARAM_IS_NEW_ACTIVITY, true);
        } else {
            bundle.putBoolean(PARAM_IS_NEW_ACTIVITY, false);
        }
        // The bundle, with the flag added, is passed to whichever screen the router resolves for
        // the "ShareFragment" page.
        String url = PageRouter.makePageUrl("ShareFragment");
        PageRouter.startActivityOrFragment(APP.getCurrActivity(), url, bundle);
    }

    //分享书籍推荐
    public static void shareBookCommentPic(String bookName, final String bookId, String recommend, String author, final String bookUrl, final String bookpicUrl, int voteNum) {
        // Without a current activity nothing is shared.
        final Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        // The cover file name is the URL's hash code, which can be negative, e.g. a path ending in
        // "-1234567"; bookpicUrl must be non-null for this call.
        final String path = PATH.getCoverDir() + bookpicUrl.hashCode();
        // Replaces an empty or null recommendation with the default resource string, matching the
        // last fallback in parseCommentShare.
        recommend = TextUtils.isEmpty(recommend) ? APP.getResources().getString(R.string.share_recommend_default) : recommend;
        // The request is tagged with position "reading" and type "note", and sent below as a
        // ShareEnum.NOTE share with a comment style.
        MessageReqNote reqBook = new MessageReqNote("", "", recommend, ShareUtil.getPosReading(), ShareUtil.getTypeNote(), "");
        reqBook.mShareStyle = ShareUtil.STYLE_COMMENT;
        reqBook.isHideEdit = false;								// 是否隐藏编辑框
        reqBook.mBookName = bookName;
        reqBook.mBookId = bookId;
        reqBook.mAuthor = author;
        reqBook.mBookUrl = bookUrl;
        reqBook.mImageURL = bookpicUrl;
        reqBook.mIconPath = path;	// 封面图片路径
        reqBook.mVoteNum = voteNum;
        Share.getInstance().onShare(activity, ShareEnum.NOTE, reqBook, new ShareStatus());
    }

    /**
     * Fixed position labels naming where a share was started.
     */
    public static String getPosBookViewMenu() {
        return "bookviewmenu";
    }

    public static String getPosBookViewDrawMenu() {
        return "drawmenu";
    }

    public static String getPosCartoonMenu() {
        return "cartoon";
    }

    public static String getPosCloudnote() {
        return "cloudnote";
    }

    public static String getPosShelf() {
        return "bookshelf";
    }

    public static String getPosReading() {
        return "reading";
    }

    public static String getPosReadinglast() {
        return "readinglast";
    }

    public static String getPosExp() {
        return "exp";
    }

    //阅读页面大统计菜单
    public static String getPosReadingMenu() {
        return "readingmenu";
    }

    //书籍
    public static String getTypeBook() {
        return "book";
    }

    //笔记
    public static String getTypeNote() {
        return "note";
    }

    public static String getTypeImage() {
        return "image";
    }

    //阅读感悟类型
    public static String getTypeExp() {
        return "readexp";
    }

    /**
     * Sentinel speaker value returned by defaultWebSpeaker and recognised by isDefaultWebSpeaker,
     * so the two always agree.
     */
    private static final String SHARE_TYPE_NONE = "NONE";
    public static final String defaultWebSpeaker() {
        return SHARE_TYPE_NONE;
    }

    /**
     * 请求分享接收接口
     */
    public static void requestShareBook(String loginedDeviceId) {
        // The device id is appended directly to the endpoint before the common URL parameters are
        // added.
        String url = URL.URL_SHARE_RECEIVE + loginedDeviceId;
        url = URL.appendURLParam(url);
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int msgType, Object obj) {
                // Only message type 5 is handled, with obj cast to String as the response body;
                // all other message types are ignored.
                switch (msgType) {
                case 5:
                    String result = (String) obj;
                    try {
                        JSONObject jObject = new JSONObject(result);
                        String code = jObject.optString("code");
                        if ("0".equals(code)) {
                            //插入成功
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is logged and otherwise ignored.
                        LOG.e(e);
                    }
                    break;
                }
            }
        });
        // The request is sent asynchronously, so the method returns before the listener receives
        // any result.
        request.getUrlString(url);
    }
}
