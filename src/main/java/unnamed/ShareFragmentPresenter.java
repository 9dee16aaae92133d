/*
 * Presents a share screen for books, notes, comments and digests. onCreate reads the fragment
 * arguments into one shared ShareInfo, which the view, the cover loader, the QR builder and the
 * share-item click listener all read. Covers may be downloaded first and are always handed to the
 * view on the UI thread. noteCheck sends note text for a server check and sets noteChecking; while
 * that is set, note and comment share clicks only show a toast, and the reply clears it on the UI
 * thread. Book shares go through the web page, flagged by jsCallbackPending and reported back to
 * it in onResume.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.adapter.ShareBottomAdapter;
import com.torbedor.iReader.Platform.Share.fragment.ShareFragment;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFragmentPresenter extends FragmentPresenter<ShareFragment> {

    /**
     * Cover corner radius and size in pixels, resolved once at class load from dip and dimension
     * resources; loadCoverImage uses them only when rounding a cover.
     */
    public static final int COVER_RADIUS = Util.dipToPixel2(4);
    public static final int COVER_WIDTH = APP.getResources().getDimensionPixelSize(R.dimen.share_bookcover_width);
    public static final int COVER_HEIGHT = APP.getResources().getDimensionPixelSize(R.dimen.share_bookcover_height);
    public static final int TYPE_NOTE = 1;

    /**
     * Filled by readArguments during onCreate; it stays null if the fragment has no arguments,
     * which is why most callbacks test it before use.
     */
    public ShareInfo shareInfo;
    /**
     * Cached QR code bitmap, rebuilt by getDrCodeBitmap whenever it is null or recycled.
     */
    public Bitmap drCodeBitmap;
    /**
     * True from noteCheck until its result or failure is applied on the UI thread; while true,
     * note and comment share clicks are refused with a toast.
     */
    public boolean noteChecking;
    /**
     * Set when a book share is handed to the web page, so that the next onResume reports the share
     * outcome back to it once.
     */
    public boolean jsCallbackPending;

    public ShareFragmentPresenter(ShareFragment view) {
        super(view);
    }

    /**
     * Share data taken from the fragment arguments plus values derived from them in readArguments;
     * as an inner class, each instance is bound to its presenter.
     */
    public class ShareInfo {

        public String style;
        public String title;
        public String bookName;
        public String bookId;
        public String digest;
        public String idea;
        public int ideaType;
        public String author;
        public String bookUrl;
        public String imageUrl;
        public String imagePath;
        public String commentId;
        public String webUrl;
        public Bitmap defaultCover;
        public boolean newActivity;
        /**
         * Note text awaiting the server check; readArguments moves idea here for styleNote with
         * ideaType 2, and applyNoteCheckResult copies it back into idea only when the check
         * passes.
         */
        public String noteContent;
        /**
         * Rich text made from idea by ZyEditorHelper.fromHtml, for comment style and for notes
         * whose check passed.
         */
        public CharSequence htmlContent;
        public boolean noteContentSet = false;

    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Sets the pending flag and returns the value just stored.
     */
    public boolean jsCallbackPending(boolean pending) {
        jsCallbackPending = pending;
        return jsCallbackPending;
    }

    public boolean isNoteChecking() {
        return noteChecking;
    }

    public boolean setNoteChecking(boolean checking) {
        noteChecking = checking;
        return noteChecking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            readArguments(getView().getArguments());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once per pending share: the flag is cleared before the status is read, so later
        // resumes do nothing until another book share sets it again.
        if (getView() != null && getShareInfo() != null && jsCallbackPending) {
            jsCallbackPending(false);
            // Maps the share status to the page's code: Integer.MIN_VALUE gives -1, 0 gives 1, and
            // any other value, such as 5, leaves 0.
            int status = 0;
            int callbackStatus = Share.getInstance().getSharedStatus();
            if (callbackStatus == Integer.MIN_VALUE) {
                status = -1;
            } else if (callbackStatus == 0) {
                status = 1;
            }
            getView().setJsCallbackStatus(status);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // Builds and then binds the view with the ShareInfo read in onCreate;
            // applyNoteCheckResult later rebinds with false as the first argument.
            getView().initView(shareInfo);
            getView().bindView(true, shareInfo);
        }
    }

    private void releaseResources() {

    }

    /**
     * Static entry point that lets outside code trigger loadCoverImage, which is private.
     */
    public static void showCover(ShareFragmentPresenter presenter, boolean defaultVal, boolean recycle) {
        presenter.loadCoverImage(defaultVal, recycle);
    }

    /**
     * Chooses a cover and passes it to the view on the UI thread. With recycle set, it first tries
     * the cached file at imagePath. If recycle is unset, or BitmapUtil.isRecycle reports that
     * bitmap unusable, it falls back to defaultCover when defaultVal is false and to the
     * default_cover drawable otherwise. Only when defaultVal is true is the result rounded.
     * Example: defaultVal true, recycle true and a live cached bitmap give that bitmap rounded to
     * COVER_WIDTH by COVER_HEIGHT with radius COVER_RADIUS.
     */
    private void loadCoverImage(final boolean defaultVal, final boolean recycle) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may be gone by the time this runs on the UI thread, so the view and
                // the share data are checked here rather than before posting.
                if ((getView() != null) && (getShareInfo() != null)) {
                    Bitmap bitmap = null;
                    if (recycle) {
                        bitmap = VolleyLoader.getInstance().get(getShareInfo().imagePath, 0, 0);
                    }
                    if (!recycle || (BitmapUtil.isRecycle(bitmap))) {
                        if (!defaultVal) {
                            bitmap = getShareInfo().defaultCover;
                        } else {
                            bitmap = VolleyLoader.getInstance().get(getView().getActivity(), R.drawable.default_cover);
                        }
                    }
                    getView().updateCoverBitmap(defaultVal, defaultVal ? UiUtil.getRoundBitmap(bitmap, getCoverRadius(), getCoverWidth(), getCoverHeight()) : bitmap);
                }
            }
        });
    }

    public static int getCoverRadius() {
        return COVER_RADIUS;
    }

    public static int getCoverWidth() {
        return COVER_WIDTH;
    }

    public static int getCoverHeight() {
        return COVER_HEIGHT;
    }

    /**
     * Builds the QR code lazily and caches it. The encoded text is the share base URL, extended
     * with the book share path, user name and p2 only when bookId is non-empty and not "0";
     * otherwise it is the bare base URL. The image is 256 by 256 pixels, black, with the
     * note_share logo. It is written to a cover-dir file named from the text's hashCode plus
     * "_dr", so the same text maps to the same file. On any Throwable the error is logged and the
     * previous value, null or recycled, is returned.
     */
    public Bitmap getDrCodeBitmap() {
        if ((drCodeBitmap == null || drCodeBitmap.isRecycled()) && getView() != null && shareInfo != null) {
            StringBuilder sb = new StringBuilder(URL.URL_SHARE_BASE);
            if (!TextUtils.isEmpty(shareInfo.bookId) && !shareInfo.bookId.equals("0")) {
                sb.append("/share/");
                sb.append(shareInfo.bookId);
                sb.append("?shareUsr=");
                // The user name is URL-encoded so that it cannot break the query string.
                sb.append(Util.urlEncode(Account.getInstance().getUserName()));
                sb.append("&isCode=1&logCa=share_show");
                sb.append("&p2=");
                sb.append(Device.p2);
            }
            String content = sb.toString();
            String drCodePath = PATH.getCoverDir() + content.hashCode() + "_dr";
            FILE.createDir(PATH.getCoverDir()); // the QR code's file is written there by a plain FileOutputStream

            Bitmap logo = VolleyLoader.getInstance().get(getView().getContext(), R.drawable.note_share);
            try {
                drCodeBitmap = QrCodeImageUtils.generateQRImage(content, 256, 256, Color.BLACK, logo, drCodePath);
            } catch (Throwable t) {
                LOG.e(t);
            }
        }
        return drCodeBitmap;
    }

    /**
     * Failure path of the note check: clears noteChecking, shows a toast and closes the share
     * screen, all on the UI thread.
     */
    private void showNoteCheckFailed() {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNoteChecking(false);
                APP.showToast(R.string.share_note_check_fail);
                if (getView() != null) {
                    getView().finish();
                }
            }
        });
    }

    /**
     * Applies the server verdict on the UI thread, and only a result of 1 passes. On a pass, idea
     * becomes the stored noteContent and is turned into rich text. On any other value, such as 0
     * or 2, idea is emptied and a toast reports the rejection. The view is rebound in both cases
     * so that it shows the new text.
     */
    private void applyNoteCheckResult(final int result) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setNoteChecking(false);
                if (getView() != null) {
                    boolean pass = (result == 1);
                    getShareInfo().idea = pass ? getShareInfo().noteContent : "";
                    if (!StringUtil.isEmptyNull(getShareInfo().idea)) {
                        getShareInfo().htmlContent = ZyEditorHelper.fromHtml(getShareInfo().idea);
                    }
                    getView().bindView(false, getShareInfo());
                    if (!pass) {
                        APP.showToast(R.string.share_note_check_not_pass);
                    }
                }
            }
        });
    }

    /**
     * Copies the fragment arguments into shareInfo, creating it on first use, then derives extra
     * values by style. A missing digest becomes an empty string, so later code reading digest gets
     * "" rather than null.
     */
    private void readArguments(Bundle arguments) {
        if (shareInfo == null) {
            shareInfo = new ShareInfo();
        }
        shareInfo.style = arguments.getString("style");
        shareInfo.bookId = arguments.getString("BookId");
        shareInfo.idea = arguments.getString("Idea");
        shareInfo.imagePath = arguments.getString("ImagePath");
        shareInfo.digest = arguments.getString("Digest");
        shareInfo.bookName = arguments.getString("BookName");
        shareInfo.imageUrl = arguments.getString("ImageUrl");
        shareInfo.bookUrl = arguments.getString("BookUrl");
        shareInfo.author = arguments.getString("Author");
        shareInfo.ideaType = arguments.getInt("IdeaType");
        shareInfo.webUrl = arguments.getString("webUrl");
        // getParcelable returns null when the key is absent, which leaves no defaultCover for
        // loadCoverImage.
        shareInfo.defaultCover = (Bitmap) arguments.getParcelable("defaultCover");
        shareInfo.title = arguments.getString("Title");
        shareInfo.newActivity = arguments.getBoolean("newActivity");
        if (shareInfo.digest == null) {
            shareInfo.digest = "";
        }

        if (shareInfo != null) {
            // 根据bookId生成share链接
            if ("styleBook".equals(shareInfo.style) && StringUtil.isEmptyNull(shareInfo.webUrl) && !TextUtils.isEmpty(shareInfo.bookId)) {
                // Only fills webUrl when the arguments gave none; for example, bookId 123 gives
                // the share webview URL with "&bid=123" appended before appendURLParam.
                shareInfo.webUrl = PluginRely.appendURLParam(URL.URL_SHARE_WEBVIEW + "&bid=" + shareInfo.bookId);
            }
            // 图片path需要知道
            if (TextUtils.isEmpty(shareInfo.imagePath) && !TextUtils.isEmpty(shareInfo.imageUrl)) {
                // Derives a cover-dir path from the URL's hashCode, so the same URL always maps to
                // the same file, which loadCoverBitmap downloads into when missing.
                shareInfo.imagePath = PATH.getCoverDir() + shareInfo.imageUrl.hashCode();
            }

            // Note text is not shown directly: for ideaType 2 it is kept in noteContent for
            // noteCheck, and for every note style idea is cleared.
            if ("styleNote".equals(shareInfo.style)) {
                if (2 == shareInfo.ideaType) {
                    shareInfo.noteContent = shareInfo.idea;
                    shareInfo.noteContentSet = true;
                }
                shareInfo.idea = "";
            } else if ("styleComment".equals(shareInfo.style)) {
                if (!StringUtil.isEmptyNull(shareInfo.idea)) {
                    shareInfo.htmlContent = ZyEditorHelper.fromHtml(shareInfo.idea);
                }
            }
        }
    }

    /**
     * Maps web view event codes to the view's error and progress states: 0 shows the error view, 1
     * shows progress, 3 and 5 hide progress, 6 hides the error view, and other codes are ignored.
     * Each case tests getView because events can arrive after the fragment is gone.
     */
    public OnWebViewEventListener getEventListener() {
        return new OnWebViewEventListener() {
            @Override
            public void onWebViewEvent(CustomWebView view, int type, Object msg) {
                switch (type) {
                    case 0:
                        if (getView() != null) {
                            getView().showErrorView();
                        }
                        break;
                    case 1:
                        if (getView() != null) {
                            getView().showProgressView();
                        }
                        break;
                    case 3:
                    case 5:
                        if (getView() != null) {
                            getView().hideProgressView();
                        }
                        break;
                    case 6:
                        if (getView() != null) {
                            getView().hideErrorView();
                        }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Handles a tap on a share target, where info is one of the type strings from getShareTypes.
     * Book style hands the choice to the web page and marks jsCallbackPending so that onResume
     * reports the outcome. Note and comment styles, refused while a note check runs, screenshot
     * the share view, share it with the text, log a cpl_share event and close. Digest style
     * screenshots the view, shares it as an image message, then closes.
     */
    public ShareBottomAdapter.ItemClickListener getItemClickListener() {
        return new ShareBottomAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String info) {
                if ((getView() != null) && (getShareInfo() != null)) {
                    if ("styleBook".equals(getShareInfo().style)) {
                        jsCallbackPending(true);
                        SensorsTracker.handleBookShareEvent((BaseFragment) getView(), "click_BookShare_End_Block", "底部", getShareTypeString(info));
                        getView().invokeJsCallbackShareClick(info);
                    } else if ("styleNote".equals(getShareInfo().style) || "styleComment".equals(getShareInfo().style)) {
                        if (isNoteChecking()) {
                            APP.showToast(R.string.share_note_is_checking);
                            return;
                        }
                        ShareEnum shareType;
                        HashMap<String, String> params = new HashMap<>();
                        // Unknown info falls back to the weixin_friend target, as in that case;
                        // the two weixin cases and the fallback first create the cover work dir
                        // that the screenshot path below points into.
                        switch (info) {
                            case "weixin":
                                shareType = ShareEnum.WEIXIN;
                                params.put("share_way", "wechat");
                                FILE.createDir(PATH.getWorkDir() + "cover" + File.separator);
                                break;
                            case "weixin_friend":
                                shareType = ShareEnum.WEIXIN_FRIEND;
                                params.put("share_way", "friends");
                                FILE.createDir(PATH.getWorkDir() + "cover" + File.separator);
                                break;
                            case "sina":
                                shareType = ShareEnum.WEIBO;
                                params.put("share_way", "weibo");
                                break;
                            case "other": {
                                shareType = ShareEnum.OTHER;
                                params.put("share_way", "other");
                                break;
                            }
                            default:
                                shareType = ShareEnum.WEIXIN_FRIEND;
                                params.put("share_way", "friends");
                                FILE.createDir(PATH.getWorkDir() + "cover" + File.separator);
                                break;
                        }
                        // this is the anonymous listener, so its hashCode names the file and
                        // repeated taps on the same listener overwrite one file.
                        String imagePath = PATH.getWorkDir() + "cover" + File.separator + "screen" + "_" + this.hashCode();
                        Bitmap bitmapcover = BitmapUtil.screenPicture(getView().getShareView());
                        BitmapUtil.compress(bitmapcover, imagePath);

                        String content = getShareInfo().idea;
                        // Falls back to the digest when idea is null or empty, for example for a
                        // note whose check did not pass.
                        String htmlContent = ZyEditorHelper.fromHtmlOnlyHandleEmot(StringUtil.isEmptyNull(content) ? getShareInfo().digest : content);
                        Share.getInstance().onEditedShare(imagePath, shareType, htmlContent);

                        // BEvent
                        params.put("bid", TextUtils.isEmpty(getShareInfo().bookId) ? "" : getShareInfo().bookId);
                        params.put("cid", !TextUtils.isEmpty(getShareInfo().commentId) ? getShareInfo().commentId : "");
                        // Event type: comment style is always "pic"; a note is "xiangfa" when it
                        // carries an idea and "shuzhai" when only the digest was shared.
                        if ("styleComment".equals(getShareInfo().style)) {
                            params.put("type", "pic");
                        } else {
                            params.put("type", TextUtils.isEmpty(getShareInfo().idea) ? "shuzhai" : "xiangfa");
                        }
                        params.put("tpl_id", "-1");
                        BEvent.event("cpl_share", params);

                        getView().finish();
                    } else if ("styleDigest".equals(getShareInfo().style)) {
                        ShareEnum shareType;
                        switch (info) {
                            case "weixin":
                                shareType = ShareEnum.WEIXIN;
                                break;
                            case "weixin_friend":
                                shareType = ShareEnum.WEIXIN_FRIEND;
                                break;
                            case "sina":
                                shareType = ShareEnum.WEIBO;
                                break;
                            case "other":
                                shareType = ShareEnum.OTHER;
                                break;
                            default:
                                shareType = ShareEnum.WEIXIN_FRIEND;
                                break;
                        }
                        // Digest screenshots go to the share image directory instead of the work
                        // cover dir used above.
                        String imagePath = ShareUtil.getShareImagePath() + "screen" + "_" + this.hashCode();
                        Bitmap bitmapcover = BitmapUtil.screenPicture(getView().getShareView());
                        BitmapUtil.compress(bitmapcover, imagePath);

                        MessageReqImage shareItem = new MessageReqImage(getShareInfo().title, getShareInfo().digest, "", "", "", getShareInfo().imageUrl);
                        // The constructor receives the remote imageUrl, but the image actually
                        // shared is the local screenshot path set here.
                        shareItem.mImageURL = imagePath;
                        Share.getInstance().onShare(getView().getActivity(), shareType, shareItem, new ShareStatus());
                        getView().finish();
                    }
                }
            }
        };
    }

    /**
     * Decides where the cover comes from. Without an imagePath, it only shows the default
     * drawable, and only when showCover is set and there is no bookId. A bookId of "0" with
     * showCover also uses the default. Otherwise an existing file is loaded from the cache, and a
     * missing one is first downloaded to imagePath.
     */
    public void loadCoverBitmap(final boolean showCover) {
        if (shareInfo == null || StringUtil.isEmptyNull(shareInfo.imagePath)) {
            if (shareInfo != null && showCover && TextUtils.isEmpty(shareInfo.bookId)) {
                loadCoverImage(true, false);
            }
            return;
        }
        if (showCover && "0".equals(shareInfo.bookId)) {
            loadCoverImage(true, false);
            return;
        }
        if (!FILE.isExist(shareInfo.imagePath)) {
            String url = shareInfo.imageUrl;
            // With no imageUrl, the cover is requested by bookId instead; for example, bookId 42
            // gives URL_COVER_DOWNLOAD followed by 42, with the common parameters appended.
            if (showCover && StringUtil.isEmpty(url) && !StringUtil.isEmpty(shareInfo.bookId)) {
                url = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + shareInfo.bookId);
            }
            CachedHttpRequest httpRquest = new CachedHttpRequest();
            httpRquest.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                    // Event 7 reloads from the downloaded file, and event 0 falls back to the
                    // default choice without reading the file; other events are ignored.
                    switch (event) {
                        case 0:
                            loadCoverImage(showCover, false);
                            break;
                        case 7:
                            loadCoverImage(showCover, true);
                            break;
                        default:
                            break;
                    }
                }
            });
            httpRquest.getUrlFile(url, shareInfo.imagePath);
        } else {
            loadCoverImage(showCover, true);
        }
    }

    /**
     * Four targets in fixed display order; each type string matches a case in getItemClickListener
     * and in getShareTypeString.
     */
    public List<ShareType2> getShareTypes() {
        List<ShareType2> list = new ArrayList<>();
        ShareType2 weixin = new ShareType2();
        weixin.title = APP.getString(R.string.share_weixin_text);
        weixin.type = "weixin";
        list.add(weixin);

        ShareType2 friends = new ShareType2();
        friends.title = APP.getString(R.string.share_friends_circle_text);
        friends.type = "weixin_friend";
        list.add(friends);

        ShareType2 sina = new ShareType2();
        sina.title = APP.getString(R.string.share_weibo_text);
        sina.type = "sina";
        list.add(sina);

        ShareType2 other = new ShareType2();
        other.title = APP.getString(R.string.share_other_text);
        other.type = "other";
        list.add(other);
        return list;
    }

    /**
     * Case-insensitive map from a target string to the ShareEnum name used in book share tracking,
     * for example "SINA" gives WEIBO; shareType must be non-null, and unmatched values give
     * "none".
     */
    public String getShareTypeString(String shareType) {
        if (shareType.equalsIgnoreCase("sina")) {
            return ShareEnum.WEIBO.name();
        }
        if (shareType.equalsIgnoreCase("qq")) {
            return ShareEnum.QQ.name();
        }
        if (shareType.equalsIgnoreCase("qq_zone")) {
            return ShareEnum.QQ_ZONE.name();
        }
        if (shareType.equalsIgnoreCase("weixin")) {
            return ShareEnum.WEIXIN.name();
        }
        if (shareType.equalsIgnoreCase("weixin_friend")) {
            return ShareEnum.WEIXIN_FRIEND.name();
        }
        if (shareType.equalsIgnoreCase("sms")) {
            return ShareEnum.SMS.name();
        }
        if (shareType.equalsIgnoreCase("alipay")) {
            return ShareEnum.ALIPAY.name();
        }
        if (shareType.equalsIgnoreCase("other")) {
            return ShareEnum.OTHER.name();
        }
        return "none";
    }

    /**
     * Starts the server check of noteContent. It sets noteChecking, posts the content with
     * signature parameters, and routes the reply to onNoteChecked or onNoteCheckFailed. If
     * encoding the parameters fails, the failure path runs at once.
     */
    public void noteCheck() {
        setNoteChecking(true);

        String url = URL.appendURLParam(URL.URL_SHARE_NOTE_CHECK);
        HashMap<String, String> postContent = new HashMap<String, String>();
        postContent.put("content", shareInfo == null ? "" : shareInfo.noteContent);
        AbstractAccountHandler.addSignParam(postContent);
        String data;
        try {
            data = Util.getUrledParamStr(postContent);
            PluginRely.IPluginHttpListener pluginHttpListener = new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int cmdId, Object result, Object... msg) {
                    // Only callback 5 with a String result counts as a reply: a JSON code of 0
                    // passes body to onNoteChecked, and any other code, unparsable text or
                    // non-String result is a failure. Callback 0 is also a failure; other codes
                    // are ignored, which leaves noteChecking set until a later callback.
                    switch (cmdId) {
                        case 5:
                            if (result != null && result instanceof String) {
                                JSONObject json = null;
                                try {
                                    json = JSON.parseObject((String) result);
                                } catch (Exception e) {
                                    LOG.e(e);
                                }
                                if (json != null) {
                                    // getIntValue yields 0 for a missing key, so a reply without
                                    // code counts as success, and a missing body then gives 0,
                                    // which fails the check.
                                    int code = json.getIntValue("code");
                                    if (code != 0) {
                                        onNoteCheckFailed();
                                    } else {
                                        int res = json.getIntValue("body");
                                        onNoteChecked(res);
                                    }
                                } else {
                                    onNoteCheckFailed();
                                }
                            } else {
                                onNoteCheckFailed();
                            }
                            break;
                        case 0:
                            onNoteCheckFailed();
                            break;
                        default:
                            break;
                    }
                }

            };
            PluginRely.postUrlString(false, url, pluginHttpListener, null, data);
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
            showNoteCheckFailed();
        }
    }

    private void onNoteCheckFailed() {
        showNoteCheckFailed();
    }

    private void onNoteChecked(int res) {
        applyNoteCheckResult(res);
    }
}
