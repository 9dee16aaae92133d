/*
 * Builds a full-window dialog that lays a book excerpt, a note or a comment onto swipeable card
 * templates, then screenshots the chosen card and hands the saved image to a share listener. The
 * constructor inflates the frame and wires the buttons, tabs and pager. onCreate reads the Bundle
 * built by initBundle, creates the page views and styles every page through updatePageViews, which
 * also loads the cover, the blurred background and a shared QR code. show() sizes the window; for
 * idea shares, 250 ms later it may add a one-time guide overlay and start a server check of the
 * note text, whose result runs updatePageViews again. The static accessors read and write fields
 * of a given dialog for the anonymous callbacks and for outside callers.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareAdapter;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareLayout;
import com.torbedor.iReader.Platform.Share.ShareTabView;
import com.torbedor.iReader.Platform.Share.ShareTextView;
import com.torbedor.iReader.View.box.NightShadowImageView;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditText;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab clicks from ShareTabView arrive in onTabChanged, which moves the pager. Page swipes move the
 * tab back through onPageSelected, so the two stay in step in both directions.
 */
public class ShareCardDialog extends Dialog implements ShareTabView.OnTabClickListener {
    /**
     * 书名
     */
    public static final String KEY_BOOK_NAME = "BookName";
    /**
     * 书评
     */
    public static final String KEY_IDEA = "Idea";
    /**
     * 书摘
     */
    public static final String KEY_DIGEST = "Digest";
    /**
     * 标题
     */
    public static final String KEY_TITLE = "Title";
    /**
     * 书作者
     */
    public static final String KEY_AUTHOR = "Author";
    /**
     * 书ID
     */
    public static final String KEY_BOOK_ID = "BookId";
    /**
     * 章节ID
     */
    public static final String KEY_CHAPTER_ID = "ChapterId";
    /**
     * 书链接
     */
    public static final String KEY_BOOK_URL = "BookUrl";

    
    /**
     * Bundle key for the cover download URL. When it is empty and a book id is present, loadCover
     * builds the URL from URL_COVER_DOWNLOAD plus the book id instead.
     */
    public static final String KEY_IMAGE_URL = "ImageUrl";

    /**
     * Bundle key for the local cover file. When it is empty, updatePageViews derives a file name
     * in the cache directory from the hash of imageUrl and stores it back into imagePath.
     */
    public static final String KEY_IMAGE_PATH = "ImagePath";

    /**
     * 评分
     */
    public static final String KEY_VOTE_NUM = "VoteNum";


    /**
     * 书评/书摘类型
     */
    public static final String KEY_IDEA_TYPE = "IdeaType";

    /**
     * Chooses how many template pages exist (four for ideas, one for comments) and which text
     * block updatePageViews fills. initViews treats a null type passed to the constructor as
     * SHARE_TYPE_IDEA.
     */
    public enum ShareType{
        SHARE_TYPE_IDEA,//书摘笔记/书评
        SHARE_TYPE_COMMENT,//点评
    }

    /**
     * 朋友圈
     */
    public static final int SHARE_WECHAT_FRIENDS = 1;

    /**
     * 微信
     */
    public static final int SHARE_WECHAT = 2;

    /**
     * 微博
     */
    public static final int SHARE_WEIBO = 3;

    /**
     * 默认tab
     */
    public static final int DEFAULT_TAB = 1;
    
    /**
     * Set only by applyEditStyle, the template at index 0. loadBlur draws the blurred cover into
     * it. Because updatePageViews styles page 0 before its first loadCover call, the field is
     * already set when the first blur is requested.
     */
    public ShareLayout blurLayout;

    /**
     * The inflated share_card frame. show() adds its first-run guide overlay as the top child of
     * this frame.
     */
    public FrameLayout rootLayout;

    /**
     * Built lazily by showQrCode and reused for every page. If generation throws, it keeps its
     * previous value (null on the first try), so the next showQrCode call tries again.
     */
    public Bitmap qrBitmap;

    /**
     * Picks the source used by loadBlur: true reads the cover at the given path through
     * VolleyLoader, false decodes the bundled default cover. loadCover sets it right before each
     * of its loadBlur calls.
     */
    public boolean useCache = true;

    /**
     * Read once in initViews, where it only chooses the tint of the close button. Page QR codes
     * use the forceNightmode value computed in updatePageViews instead.
     */
    public boolean nightMode = false;
    /**
     * 是否包含笔记
     */
    public boolean shareNote = false;

    /**
     * 笔记内容检测状态，true正在检测，false完成
     */
    public boolean isChecking = false;

    /**
     * Set from KEY_IDEA only when ideaType is 2. It is sent to the server for the content check
     * and becomes ideaText only if that check passes.
     */
    public String noteText;

    /**
     * 安全检测后的结果
     */
    public String ideaText;

    /**
     * 检测或解析后的富文本
     */
    public CharSequence spannedIdea;

    /**
     * 书封面的链接
     */
    public String imageUrl;

    /**
     * 书封面的保存路径
     */
    public String imagePath;

    /**
     * 分享的来源
     */
    public int shareFrom;

    public GuideManager pageHolder;

    /**
     * Window gravity applied in show(); the constructor sets BOTTOM.
     */
    public int gravity;

    /**
     * Receives forwarded user interactions and serves as the context for the guide overlay views.
     * When it is an Activity_BookBrowser_TXT, the cancel and dismiss listeners also close its
     * navigation bar.
     */
    public Activity activity;

    /**
     * Called after a share button tap with the channel, an empty string and the path of the saved
     * screenshot. It may be null, in which case only the analytics event is sent.
     */
    public ShareEditListener editListener;

    /**
     * Window animation applied in show() when it is non-zero; the constructor sets the menu
     * animation.
     */
    public int animStyle;

    /**
     * Row holding the share buttons. show() compares its top with the scroll area's bottom to
     * decide where to place the guide image.
     */
    public LinearLayout buttonLayout;

    /**
     * Hidden for comment shares, which have only one page.
     */
    public ShareTabView tabView;

    public ViewPager pager;

    /**
     * Created once by getPagerViewList. List index, pager position and template number are the
     * same value, and the share click, show() and updatePageViews all rely on that.
     */
    public List<View> pagerViews;

    public ShareAdapter adapter;

    public ImageView closeButton;

    /**
     * Each share button carries its SHARE_* constant as its view tag. shareClickListener reads the
     * tag back to pick the channel.
     */
    public View wechatButton;

    public View friendsButton;

    public View weiboButton;

    /**
     * Read in bulk by readArguments. The chapter id and vote count are read from it again later
     * instead of being copied into fields.
     */
    public Bundle args;

    //笔记/书摘摘录内容
    public String digest;

    //书名
    public String bookName;

    //书作者
    public String author;

    //书ID
    public String bookId;

    //书链接
    public String bookUrl;

    public String titleText;

    //书摘笔记类型
    public int ideaType;

    public ShareType shareType;

    public int marginPx;
    /**
     * 虚线分隔线
     */
    public View dashDivider;

    /**
     * Pressing a share button shows the QR block on the visible card and closes the dialog. It
     * then captures and saves the card in a posted Runnable, notifies editListener and sends the
     * cpl_share event with channel, book, chapter, content type and template index.
     */
    public View.OnClickListener shareClickListener  = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // While checkNoteContent is waiting, onNoteCheckResult may still replace ideaText and
            // re-render the pages. Sharing is therefore refused with a toast until the check
            // finishes.
            if (isChecking)
            {
                APP.showToast(R.string.share_note_is_checking);
                return;
            }

            // A missing or non-Integer tag makes the cast throw. The throw is swallowed and the
            // value stays 0, which the default branch treats like the friends channel.
            int shareTarget = 0;
            try
            {
                shareTarget = (Integer) view.getTag();
            }
            catch (Throwable e)
            {
                // do nothing
            }
            ShareEnum shareEnum = null;
            HashMap<String, String> params = new HashMap<>();
            switch (shareTarget)
            {
                case SHARE_WECHAT_FRIENDS:
                    shareEnum = ShareEnum.WEIXIN_FRIEND;
                    params.put("share_way", "friends");
                    break;
                case SHARE_WECHAT:
                    shareEnum = ShareEnum.WEIXIN;
                    params.put("share_way", "wechat");
                    break;

                case SHARE_WEIBO:
                    shareEnum = ShareEnum.WEIBO;
                    params.put("share_way", "weibo");
                    break;

                default:
                    shareEnum = ShareEnum.WEIXIN_FRIEND;
                    params.put("share_way", "friends");
                    break;
            }
            final ShareEnum shareChannel = shareEnum;
            // The QR block is made visible on the current template only, so it appears in the
            // captured image of the card being shared.
            View viewPage = pagerViews.get(pager.getCurrentItem());
            viewPage.findViewById(R.id.share_book_drcode_root).setVisibility(View.VISIBLE);
            dismiss();
            // Posting moves the capture, save and analytics work to a later message on the
            // application handler, so it runs after this click handler and dismiss() have
            // returned.
            IreaderApplication.getInstance().getHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    View viewPage = pagerViews.get(pager.getCurrentItem());
                    View v = viewPage.findViewById(R.id.share_layout);
                    // The name uses this dialog's hashCode, so sharing twice from the same dialog
                    // writes to the same file.
                    String path = PATH.getCacheDir() + "screen_" + hashCode();
                    Bitmap bitmap = captureView(v);
                    BitmapUtil.compress(bitmap, path);
                    if (editListener != null)
                    {
                        editListener.onEdit(shareChannel, "", path);
                    }
                    // The chapter id comes straight from args. Null or empty values are turned
                    // into "" so the event map never holds null.
                    String cid = args.getString(KEY_CHAPTER_ID);
                    String bid;
                    if (TextUtils.isEmpty(bookId))
                    {
                        bid = "";
                    }
                    else
                    {
                        bid = bookId;
                    }
                    params.put("bid", bid);

                    if (TextUtils.isEmpty(cid))
                    {
                        cid = "";
                    }
                    params.put("cid", cid);

                    // "pic" marks a comment share. For idea shares, "xiangfa" is sent when
                    // ideaText still holds note text after the check, and "shuzhai" otherwise,
                    // which includes a failed check because that clears ideaText.
                    if (shareType != null && shareType == ShareType.SHARE_TYPE_COMMENT)
                    {
                        params.put("type", "pic");

                    }
                    else
                    {
                        params.put("type", TextUtils.isEmpty(ideaText) ? "shuzhai" : "xiangfa");
                    }

                    // The template index 0–3 of the captured page, sent as text.
                    params.put("tpl_id", pager.getCurrentItem() + "");
                    BEvent.event("cpl_share", params);
                }
            });
        }
    };

    /**
     * initViews runs here so the pager, tabs and buttons exist before onCreate. The arguments
     * themselves are only read later, in onCreate.
     */
    public ShareCardDialog(Activity activity, int shareFrom, ShareEditListener editListener, Bundle args, ShareType shareType)
    {
        super(activity, R.style.DialogYesDimEnabled);
        this.activity = activity;
        animStyle = R.style.Animation_menuAnim;
        gravity = Gravity.BOTTOM;
        this.shareFrom = shareFrom;
        this.editListener = editListener;
        this.args = args;
        this.shareType = shareType;
        initViews(activity);
    }

    /**
     * Asks QrCodeImageUtils for a 256×256 black code, passing the note_share drawable from
     * VolleyLoader and a target path. Any throwable is logged, and the method then returns
     * whatever qrBitmap already held.
     */
    private Bitmap generateQrCode(String url, String imgPath)
    {
        Bitmap tmp = VolleyLoader.getInstance().get(getContext(), R.drawable.note_share);
        try
        {
            qrBitmap = QrCodeImageUtils.generateQRImage(url, 256, 256, Color.BLACK, tmp, imgPath);
        }
        catch (Throwable e)
        {
            LOG.e(e);
        }
        return qrBitmap;
    }

    /**
     * Inflates share_card as the content view, collects the fixed controls, attaches the click,
     * tab and page listeners, and normalizes a null shareType to SHARE_TYPE_IDEA. No page content
     * is created here.
     */
    private void initViews(Context context)
    {
        FrameLayout root = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.share_card, null);
        this.setContentView(root);
        marginPx = Util.dipToPixel(context, 37);

        nightMode = ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext());
        rootLayout = root;
        buttonLayout = root.findViewById(R.id.share_btn_layout);
        tabView = root.findViewById(R.id.share_book_tabhost);
        closeButton = root.findViewById(R.id.share_close_btn);
        wechatButton = root.findViewById(R.id.btn_share_wechat);
        friendsButton = root.findViewById(R.id.btn_share_friends);
        weiboButton = root.findViewById(R.id.btn_share_weibo);
        dashDivider = root.findViewById(R.id.share_dash_divider);

        wechatButton.setTag(SHARE_WECHAT);
        friendsButton.setTag(SHARE_WECHAT_FRIENDS);
        weiboButton.setTag(SHARE_WEIBO);

        wechatButton.setOnClickListener(shareClickListener);
        friendsButton.setOnClickListener(shareClickListener);
        weiboButton.setOnClickListener(shareClickListener);

        tabView.setOnTabClickListener(this);

        // Closing also calls recycle() on the Share singleton, which the share buttons' dismiss
        // path does not do.
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
                Share.getInstance().recycle();
            }
        });

        // An offscreen limit of 4 covers all of the at most four template pages, so none is
        // destroyed when the user swipes away from it. Their styled state and loaded images are
        // kept.
        pager = (ViewPager) root.findViewById(R.id.share_book_viewpager);
        pager.setOffscreenPageLimit(4);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int arg0)
            {
                getTabView(ShareCardDialog.this).scrollToPosition(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

        if (shareType == null)
        {
            shareType = ShareType.SHARE_TYPE_IDEA;
        }
        // A comment share has a single page (see getPagerViewList), so the tabs are hidden.
        switch (shareType)
        {
            case SHARE_TYPE_COMMENT:
                tabView.setVisibility(View.GONE);
                break;
        }

        // The close icon gets the night color filter when night mode is on. In day mode the filter
        // is explicitly cleared, because drawables loaded from resources may share state.
        if (nightMode)
        {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.share_close);
            drawable.setColorFilter(Util.getNightModeColorFilter());
            closeButton.setImageDrawable(drawable);
        }
        else
        {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.share_close);
            drawable.setColorFilter(null);
            closeButton.setImageDrawable(drawable);
        }
    }

    /**
     * If no file exists at the imagePath field, the cover is downloaded from coverUrl into
     * imagePath and the callback sets the image and the blur. Otherwise the existing file is shown
     * right away. updatePageViews passes that same field as coverPath.
     */
    private void loadCover(final ImageView imageView, String coverUrl, String coverPath)
    {
        if (!FILE.isExist(imagePath))
        {
            // Without a cover URL, a download URL is built from the book id, and
            // URL.appendURLParam adds the common request parameters.
            if (StringUtil.isEmpty(coverUrl) && !StringUtil.isEmpty(bookId))
            {
                coverUrl = URL.URL_COVER_DOWNLOAD + bookId;
                coverUrl = URL.appendURLParam(coverUrl);
            }

            CachedHttpRequest chr = new CachedHttpRequest();
            chr.setOnHttpEventListener(new HttpEventListener()
            {
                @Override
                public void onHttpEvent(BaseHttpRequest httpRequest, int event, Object param)
                {
                    switch (event)
                    {
                        // With useCache false, loadBlur ignores the empty path and blurs the
                        // bundled default cover, so page 0 still gets a background. The ImageView
                        // keeps whatever it showed before.
                        case 0:
                            // 下载失败，使用默认封面
                            useCache = false;
                            loadBlur(blurLayout, "");
                            break;
                        case 7:
                            // 封面已下载
                            useCache = true;
                            // The path is read through getCoverPath when the callback runs, so it
                            // sees the current value of the imagePath field.
                            if (!StringUtil.isEmptyNull(getCoverPath(ShareCardDialog.this)))
                            {
                                Bitmap bm = VolleyLoader.getInstance().get(getCoverPath(ShareCardDialog.this), 0, 0);
                                if (!BitmapUtil.isRecycle(bm))
                                {
                                    imageView.setImageBitmap(bm);
                                }
                            }
                            // The blurred cover always goes to the page 0 layout recorded by
                            // applyEditStyle, whichever page started this download.
                            loadBlur(getBlurLayout(ShareCardDialog.this), getCoverPath(ShareCardDialog.this));
                            break;
                        default:
                            break;
                    }
                }
            });
            chr.getUrlFile(coverUrl, imagePath);
        }
        else
        {
            // The cover file already exists, so it is decoded and blurred now without any network
            // request.
            useCache = true;
            if (!StringUtil.isEmptyNull(imagePath))
            {
                Bitmap bitmap = VolleyLoader.getInstance().get(imagePath, 0, 0);
                if (!BitmapUtil.isRecycle(bitmap))
                {
                    imageView.setImageBitmap(bitmap);
                }
            }
            loadBlur(blurLayout, imagePath);
        }
    }

    /**
     * The share URL is built only while qrBitmap is null, so the code is generated once and then
     * reused on every page. With bookId "123" the URL is the base plus
     * "/share/123?shareUsr=<user>&isCode=1&logCa=share_show&p2=<P2>". An empty id or "0" leaves
     * just the base.
     */
    private void showQrCode(ImageView imageView, boolean nightMode)
    {
        if (qrBitmap == null)
        {
            StringBuilder url = new StringBuilder(URL.URL_SHARE_BASE);
            if (!TextUtils.isEmpty(bookId) && !bookId.equals("0"))
            {
                url.append("/share/");
                url.append(bookId);
                url.append("?shareUsr=");
                url.append(Account.getInstance().getUserName());
                url.append("&isCode=1");
                url.append("&logCa=share_show");
                
                url.append("&p2=");
                url.append(Device.P2);
            }
            String shareUrl = url.toString();
            // The image file name comes from the hash of the share URL plus "_dr", so the same URL
            // always maps to the same cache file.
            String path = PATH.getCacheDir() + shareUrl.hashCode() + "_dr";
            generateQrCode(shareUrl, path);
        }

        // When BitmapUtil.isRecycle rejects qrBitmap, for example after a failed generation,
        // setBitmapToView leaves the view as it was.
        setBitmapToView(imageView, qrBitmap, nightMode);
    }

    /**
     * Sets isChecking and posts the note text, plus signature parameters, as a form body. Reply
     * code 0 passes the integer "body" to onNoteCheckResult. A non-zero code, a non-string reply
     * or a failed request ends in showCheckFailed.
     */
    private void checkNoteContent()
    {
        isChecking = true;
        String reqUrl = URL.appendURLParam(URL.URL_SHARE_NOTE_CHECK);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("content", noteText);

        // The signature fields are added to the map before getUrledParamStr encodes it, so they
        // are sent together with the content.
        AbstractAccountHandler.addSignParam(param);
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener()
        {
            @Override
            public <T> void onHttpEvent(int eventType, Object msg, Object... params)
            {
                // isChecking is cleared for every event type, including types the switch ignores,
                // so the share buttons unlock on the first callback of any kind.
                isChecking = false;
                switch (eventType)
                {
                case 5:
                    // 返回数据
                    if (msg != null && msg instanceof String)
                    {
                        JSONObject json = JSON.parseObject((String)msg);
                        if (json != null)
                        {
                            int retCode = json.getIntValue("code");
                            if (retCode != 0)
                            {
                                onNoteCheckFailed(ShareCardDialog.this);
                            }
                            else
                            {
                                int result = json.getIntValue("body");
                                dispatchNoteCheckResult(ShareCardDialog.this, result);
                            }
                        }
                    }
                    else
                    {
                        onNoteCheckFailed(ShareCardDialog.this);
                    }
                    break;
                case 0:
                    // 请求失败
                    onNoteCheckFailed(ShareCardDialog.this);
                    break;
                }
            }
        };
        try
        {
            // The first argument is passed as false, and the form body is built by
            // getUrledParamStr from the signed parameter map.
            PluginRely.postUrlString(false, reqUrl, listener, null, getUrledParamStr(param));
        }
        catch (UnsupportedEncodingException e)
        {
            LOG.e(e);
            showCheckFailed();
        }
    }

    /**
     * A failed check shows a toast and closes the dialog if it is open, so the note is never
     * shared without a result.
     */
    private void showCheckFailed()
    {
        PluginRely.showToast(R.string.share_note_check_fail);
        if (isShowing())
        {
            dismiss();
        }
    }

    /**
     * Results are applied on the UI thread through runOnUiThread because they change views. Only a
     * result of 1 passes. Any other value leaves ideaText empty, so no note text is shown, and a
     * toast explains why. The re-render with false shows the cover, summary and book name again,
     * which the first pass hid while checking.
     */
    private void onNoteCheckResult(final int checkResult)
    {
        IreaderApplication.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isPass = checkResult == 1;
                ideaText = isPass?noteText:"";
                if (!StringUtil.isEmptyNull(ideaText))
                {
                    spannedIdea = ZyEditorHelper.fromHtml(ideaText);
                }
                updatePageViews(false);
                adapter.notifyDataSetChanged();
                if (!isPass)
                {
                    APP.showToast(R.string.share_note_check_not_pass);
                }
            }
        });
    }

    /**
     * For idea shares the KEY_IDEA text is never shown directly. ideaText is always cleared; for
     * ideaType 2 the text is first kept in noteText until the check, and for other types it is
     * dropped. A missing ideaType reads as 0. Comment shares keep the text and parse it as HTML
     * into spannedIdea.
     */
    private void readArguments()
    {
        bookId = args.getString(KEY_BOOK_ID);
        ideaText = args.getString(KEY_IDEA);
        imagePath = args.getString(KEY_IMAGE_PATH);
        digest = args.getString(KEY_DIGEST);
        bookName = args.getString(KEY_BOOK_NAME);
        imageUrl = args.getString(KEY_IMAGE_URL);
        bookUrl = args.getString(KEY_BOOK_URL);
        author = args.getString(KEY_AUTHOR);
        ideaType = args.getInt(KEY_IDEA_TYPE);
        if (ShareType.SHARE_TYPE_IDEA == shareType)
        {
            if (2 == ideaType)//笔记类型
            {
                shareNote = true;
                noteText = ideaText;
            }
            ideaText = "";
        }
        else if (ShareType.SHARE_TYPE_COMMENT == shareType)
        {
            if (!StringUtil.isEmptyNull(ideaText))
            {
                spannedIdea = ZyEditorHelper.fromHtml(ideaText);
            }
        }
    }

    /**
     * The BitmapDrawable is built without a Resources object and tinted with the night filter.
     * This is how page 3's QR code is darkened in day mode.
     */
    private void setNightBitmap(ImageView imageView, Bitmap bitmap)
    {
        Drawable item = new BitmapDrawable(bitmap);
        item.setColorFilter(Util.getNightModeColorFilter());
        imageView.setImageDrawable(item);
    }

    /**
     * A bitmap that BitmapUtil.isRecycle rejects is skipped entirely, leaving the view's current
     * image in place.
     */
    private void setBitmapToView(ImageView imageView, Bitmap bitmap, boolean isNightMode)
    {
        if (BitmapUtil.isRecycle(bitmap))
        {
            return;
        }
        if (isNightMode)
        {
           setNightBitmap(imageView, bitmap);
        }
        else
        {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 模板1：无书评内容时显示角花
     */
    private void applyPreviewStyle(RelativeLayout coverLayout, TextView summary, TextView editContent,
                                   TextView summaryContent, TextView bookName,
                                   ShareLayout shareContent, View editTopLayout,
                                   View divideLine, ImageView cornerLogo,
                                   View decoratedLine)
    {
        // Template 1 uses a flat light background with no border and no blur. The corner logo
        // keeps a 1.98 width-to-height ratio. At 1080 px and density 3: width = (1080 − 90)·0.33 =
        // 326, height = 326/1.98 = 164. On wider screens the height is fixed at 53 dp, for example
        // 212 px at density 4, which gives a width of 419.
        summary.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        editContent.setTextColor(getContext().getResources().getColor(R.color.color_common_text_primary));
        summaryContent.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        bookName.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        shareContent.setCanDrawBorder(false);
        shareContent.canShowBlurBg(false);
        shareContent.setBackgroundResource(R.color.share_color_fefff9);
        editContent.setBackgroundDrawable(null);
        divideLine.setVisibility(View.GONE);

        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams)cornerLogo.getLayoutParams();
        int width, height;
        if (DeviceInfor.DisplayWidth() <= 1080)
        {
            width = (int)((DeviceInfor.DisplayWidth() - Util.dipToPixel(getContext(), 30)) * 0.33f);
            height = (int)(width / 1.98f);
            logoParams.height = height;
            logoParams.width = width;
        }
        else
        {
            logoParams.height = Util.dipToPixel(getContext(), 53);
            width = (int)(logoParams.height * 1.98f);
            logoParams.width = width;
        }
        cornerLogo.setLayoutParams(logoParams);

        // With no idea text the layout uses the corner-flower decoration, and the cover gets an 18
        // dp top margin. That setMargins call also replaces the 20 dp left margin updatePageViews
        // set just before. Otherwise the sized corner logo is shown.
        if (StringUtil.isEmptyNull(ideaText))
        {
            shareContent.setSupportFlower(true);

            LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
            coverParams.setMargins(0, Util.dipToPixel(getContext(), 18), 0, 0);
        }
        else
        {
            shareContent.setSupportFlower(false);
            cornerLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 模板2：带边框
     */
    private void applyIdeaStyle(RelativeLayout coverLayout, TextView summary, TextView editContent,
                                TextView summaryContent, TextView bookName,
                                ShareLayout shareContent, View editTopLayout,
                                View divideLine, ImageView cornerLogo,
                                View decoratedLine)
    {
        // Template 2 draws a border around the card and a framed background behind the note. The
        // cover top margin is 15 dp, or 18 dp when there is no idea text, again with a zero left
        // margin.
        summary.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        coverParams.setMargins(0, Util.dipToPixel(getContext(), 15), 0, 0);
        editContent.setTextColor(getContext().getResources().getColor(R.color.share_color_idea_1));
        summaryContent.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        bookName.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        shareContent.setCanDrawBorder(true);
        shareContent.canShowBlurBg(false);
        shareContent.setBackgroundResource(R.color.share_color_fffffdfd);
        editContent.setBackgroundResource(R.drawable.shape_share_sytle1_bg);
        editTopLayout.setBackgroundDrawable(null);
        divideLine.setVisibility(View.GONE);
        cornerLogo.setVisibility(View.GONE);
        decoratedLine.setVisibility(View.INVISIBLE);
        if (StringUtil.isEmptyNull(ideaText))
        {
            //如果没有书评内容，就正常排版
            coverParams.setMargins(0, Util.dipToPixel(getContext(), 18), 0, 0);
        }
    }

    /**
     * 模板0：封面模糊背景
     */
    private void applyEditStyle(RelativeLayout coverLayout, TextView summary, TextView editContent,
                                TextView summaryContent, TextView bookName,
                                ShareLayout shareContent, View editTopLayout,
                                View divideLine, ImageView cornerLogo,
                                View decoratedLine, String coverPath)
    {
        // Template 0 is the only one that enables the blurred background. It records its
        // ShareLayout as blurLayout, which loadCover and loadBlur later fill with the blurred
        // cover.
        summary.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        coverParams.setMargins(0, Util.dipToPixel(getContext(), 15), 0, 0);
        editContent.setTextColor(getContext().getResources().getColor(R.color.color_common_text_primary));
        summaryContent.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        editContent.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shape_share_content_bgt));
        bookName.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
        blurLayout = shareContent;
        shareContent.setCanDrawBorder(false);
        shareContent.canShowBlurBg(true);
        shareContent.setBackgroundResource(com.apm.applog.R.color.white);
        editContent.setBackgroundResource(R.drawable.shape_share_edit_sytle2_bg);
        editTopLayout.setBackgroundDrawable(null);
        divideLine.setVisibility(View.GONE);
        cornerLogo.setVisibility(View.GONE);
        decoratedLine.setVisibility(View.INVISIBLE);
        if (StringUtil.isEmptyNull(ideaText))
        {
            //如果没有书评内容，就正常排版
            coverParams.setMargins(0, Util.dipToPixel(getContext(), 18), 0, 0);
        }
    }

    /**
     * 模板3：深色背景
     */
    private void applyDarkStyle(RelativeLayout coverLayout, TextView summary, TextView editContent,
                                TextView summaryContent, TextView bookName,
                                ShareLayout shareContent, View editTopLayout,
                                View divideLine, ImageView cornerLogo,
                                View decoratedLine, View qrCode)
    {
        // Template 3 uses a dark background with warm text colors. The QR padding is removed, and
        // the dashed divider appears only when there is idea text to separate from the rest of the
        // card.
        summary.setTextColor(getContext().getResources().getColor(R.color.share_color_ff665d4d));
        editContent.setTextColor(getContext().getResources().getColor(R.color.share_color_ff95805a));
        summaryContent.setTextColor(getContext().getResources().getColor(R.color.share_color_ff665d4d));
        bookName.setTextColor(getContext().getResources().getColor(R.color.share_color_ff665d4d));

        qrCode.setPadding(0, 0, 0, 0);

        shareContent.setCanDrawBorder(false);
        shareContent.canShowBlurBg(false);
        shareContent.setBackgroundResource(R.color.share_color_dark);

        editContent.setBackgroundDrawable(null);

        editTopLayout.setBackgroundDrawable(null);

        divideLine.setVisibility(TextUtils.isEmpty(ideaText) ? View.GONE : View.VISIBLE);

        cornerLogo.setVisibility(View.GONE);
        decoratedLine.setVisibility(View.INVISIBLE);
        if (StringUtil.isEmptyNull(ideaText))
        {
            //如果没有书评内容，就正常排版
            LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
            coverParams.setMargins(0, Util.dipToPixel(getContext(), 18), 0, 0);
        }
    }

    /**
     * These static helpers read or write one field of the given dialog, or forward to one of its
     * private methods. The anonymous listeners and other classes reach the dialog's state through
     * them.
     */
    public static ShareTabView getTabView(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.tabView;
    }

    public static Activity getActivity(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.activity;
    }

    /**
     * Exposes the private captureView to outside callers.
     */
    public static Bitmap captureBitmap(ShareCardDialog shareCardDialog, View view)
    {
        return shareCardDialog.captureView(view);
    }

    public static ShareEditListener getEditListener(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.editListener;
    }

    public static Bundle getArgs(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.args;
    }

    public static String getBookId(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.bookId;
    }

    public static ShareType getShareType(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.shareType;
    }

    /**
     * 对view进行截屏，转换成bitmap
     */
    private Bitmap captureView(View view)
    {
        // The view is measured at its current exact width with an unbounded height, so the bitmap
        // covers the whole card content even where a scroll area clips it. It is then laid out at
        // the origin, and the view's drawing cache is returned as the bitmap.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap cacheBmp = view.getDrawingCache();
        return cacheBmp;
    }

    /**
     * Key, touch and trackball events sent to the dialog's window are also reported to the owning
     * activity's onUserInteraction.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        onUserInteract();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        onUserInteract();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev)
    {
        onUserInteract();
        return super.dispatchTrackballEvent(ev);
    }

    private void onUserInteract()
    {
        activity.onUserInteraction();
    }

    /**
     * Creates the page views on first call: one for comment shares, four for idea shares, each
     * inflated from share_edit_item. The scroll area's touch listener returns false, so it never
     * consumes touches and scrolling and swiping work as usual.
     */
    public List<View> getPagerViewList()
    {
        if (pagerViews == null)
        {
            pagerViews = new ArrayList<View>();
            int size = shareType == ShareType.SHARE_TYPE_COMMENT ? 1 : 4;//点评
            for (int i = 0; i < size; i++)
            {
                View view = View.inflate(getContext(), R.layout.share_edit_item, null);
                View scrollView = view.findViewById(R.id.share_book_scroll_layout);
                scrollView.setOnTouchListener(new View.OnTouchListener() 
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) 
                    {
                        return false;
                    }
                });
                pagerViews.add(view);
            }
        }
        return pagerViews;
    }

    /**
     * Decoding the default cover can throw OutOfMemoryError, which is caught and treated as no
     * bitmap. When the source bitmap is rejected by isRecycle, or when the layout or the blurred
     * result is null, nothing is set.
     */
    public void loadBlur(ShareLayout lay, String coverPath)
    {
        Bitmap bitmap = null;
        if (useCache)
        {
            bitmap = VolleyLoader.getInstance().get(coverPath, 0, 0);
        }
        else
        {
            try
            {
                bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.share_book_default_cover_icon);
            }
            catch (OutOfMemoryError e)
            {
                //当设备内存不足导致OOM抛出时
                bitmap = null;
            }

        }

        if (!BitmapUtil.isRecycle(bitmap))
        {
            Bitmap blurBitmap = BitmapBlur.doBlur(bitmap, 30, 40, 5);
            if (lay != null && blurBitmap != null)
            {
                lay.setBlurBitmap(blurBitmap);
            }
        }
    }

    /**
     * readArguments must run before updatePageViews, which depends on shareType, ideaText and the
     * other fields. The adapter is created here, before any note check can start in show(),
     * because onNoteCheckResult calls notifyDataSetChanged on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readArguments();
        adapter = new ShareAdapter(getPagerViewList());//适配器
        updatePageViews(true);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves the pager one page at a time toward the tapped tab. From page 0 to tab 3, rallat is 3,
     * giving three forward steps. From page 3 to tab 1, rallat is −2, giving two backward steps.
     */
    @Override
    public void onTabChanged(int which)
    {
        int rallat = (which - pager.getCurrentItem() % 4);
        int tabIndex = rallat > 0 ? rallat : -rallat;
        for (int i = 0; i < tabIndex; i++)
        {
            pager.setCurrentItem(pager.getCurrentItem() + (rallat > 0 ? 1 : -1));
        }
    }

    @Override
    public void show()
    {
        // The gray style is applied to the decor view on every show() call, before the check for
        // whether the dialog is already visible.
        GrayStyleHelper.executeGrayStyle(getWindow() != null ? getWindow().getDecorView() : null);
        if (!isShowing())
        {
            // Window size, gravity and animation are set only when the dialog is not yet showing,
            // so calling show() again on a visible dialog leaves them unchanged.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = this.gravity;
            getWindow().setAttributes(lp);
            if (animStyle != 0)
            {
                getWindow().setWindowAnimations(animStyle);
            }
            if (shareType == ShareType.SHARE_TYPE_IDEA)
            {
                // The 250 ms delay lets the pager and button row lay out before their positions
                // are used. Each step inside re-checks isShowing because the dialog may have been
                // closed meanwhile.
                pager.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The guide image appears once per install; the flag "guideNew13" is set
                        // right after it is added. Touching anywhere removes the overlay, and
                        // returning false lets the touch continue to the views below.
                        if (isShowing() && !SPHelperTemp.getInstance().getBoolean("guideNew13", false))
                        {
                            final FrameLayout fl = new FrameLayout(getActivity(ShareCardDialog.this));
                            ImageView imageView = new NightShadowImageView(getActivity(ShareCardDialog.this));
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setImageResource(R.drawable.guide_idea_share_center);
                            fl.setOnTouchListener(new View.OnTouchListener()
                            {
                                // remove the guide on touch
                                @Override
                                public boolean onTouch(View v, MotionEvent event)
                                {
                                    if (fl.getParent() != null)
                                    {
                                        BookSHUtil.removeView(fl);
                                    }
                                    return false;
                                }
                            });
                            FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(APP.getAppContext(),  64));
                            View shareScrollLl = pagerViews.get(pager.getCurrentItem()).findViewById(R.id.share_book_scroll_layout);
                            // If the scroll area ends less than 10 dp above the buttons, the 64 dp
                            // image is centered on the screen. Otherwise its top margin centers it
                            // on the scroll area: pager top 200, scroll top 0, height 800 and
                            // image height 192 give 200 + 400 − 96 = 504.
                            if (buttonLayout.getTop() - pager.getTop() - shareScrollLl.getBottom() < Util.dipToPixel2(APP.getAppContext(),  10))
                            {
                                flParams.gravity = Gravity.CENTER;
                            } else {
                                flParams.topMargin = pager.getTop() + shareScrollLl.getTop()  + shareScrollLl.getHeight() / 2 - flParams.height / 2;
                                flParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                            fl.addView(imageView, flParams);
                            rootLayout.addView(fl, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            SPHelperTemp.getInstance().setBoolean("guideNew13", true);
                        }
                        // Non-note idea shares show the privacy toast once, controlled by the
                        // stored flag "privateNoe".
                        if (isShowing() && !isNoteShare(ShareCardDialog.this) && !SPHelperTemp.getInstance().getBoolean("privateNoe", false))
                        {
                            APP.showToast(R.string.share_note_private);
                            SPHelperTemp.getInstance().setBoolean("privateNoe", true);
                        }
                        // The content check starts only for note shares with text, and only after
                        // the delay while the dialog is still showing. Until it answers, every
                        // share tap is refused.
                        if (isShowing() && isNoteShare(ShareCardDialog.this) && !TextUtils.isEmpty(getNoteText(ShareCardDialog.this)))
                        {
                            startNoteCheck(ShareCardDialog.this);
                        }
                    }
                }, 250);
            }
        }
        
        // Both listeners are installed again on every show() call. Cancel and dismiss each close
        // the navigation bar when the owning activity is the text reader.
        this.setOnCancelListener(new OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialog)
            {
                if (getActivity(ShareCardDialog.this) != null && getActivity(ShareCardDialog.this) instanceof Activity_BookBrowser_TXT )
                {
                    SystemBarUtil.closeNavigationBar(getActivity(ShareCardDialog.this));
                }
                
            }
        });
        
        this.setOnDismissListener(new OnDismissListener()
        {
            
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (getActivity(ShareCardDialog.this) != null && getActivity(ShareCardDialog.this) instanceof Activity_BookBrowser_TXT )
                {
                    SystemBarUtil.closeNavigationBar(getActivity(ShareCardDialog.this));
                }
            }
        });
        
        super.show();
    }


    /**
     * 更新每页笔记部分的样式，以及显示内容
     * @param initialed 是否初始化阶段
     */
    public void updatePageViews(boolean initialed)
    {
        //摘录内容高度阈值
        int maxNoteHeight = Util.dipToPixel(getContext(), 106.6f);
        //摘录内容实测高度，只测量一次
        int txtHeight = 0;
        // Styles each page in turn: it fills the text for the share type, applies the page's
        // template, loads the cover and QR code, sets the truncated note, and finally sets the
        // loading state. txtHeight is measured once, on the first idea page, and reused for all
        // later pages.
        for (int i = 0, size = pagerViews.size(); i < size; i ++) {
            View view = pagerViews.get(i);
            ShareLayout shareContent = (ShareLayout) view.findViewById(R.id.share_layout);//笔记内容
            View editTopLayout = view.findViewById(R.id.share_edit_top_layout);//上半部分
            ImageView cornerLogo = view.findViewById(R.id.share_corner_flower);//印章
            TextView summary = view.findViewById(R.id.share_edit_summary_icon);
            ShareTextView editContent = (ShareTextView) view.findViewById(R.id.share_edit_note);
            // Pages 0 and 2 turn on ShareTextView's space support; pages 1 and 3 leave it at its
            // default.
            if (i == 0 || i == 2) {
                editContent.setSupportSpace(true);
            }
            RatingBar starBar = (RatingBar) view.findViewById(R.id.share_rating_bar_view);//五星评分
            View decoratedLine = view.findViewById(R.id.share_top_layout_decorate_bar);//点缀分割线
            View divideLine = view.findViewById(R.id.share_dash_divider);//笔记与其他内容分割线
            RelativeLayout coverLayout = view.findViewById(R.id.share_cover_layout);//封面
            ImageView cover = view.findViewById(R.id.share_book_cover);//封面
            TextView summaryContent = view.findViewById(R.id.share_edit_content);//摘录内容
            TextView summaryContentAuthor = view.findViewById(R.id.share_edit_content_author);//摘录作者
            TextView bookNameView = view.findViewById(R.id.share_book_name);//书名
            ProgressBar loading = view.findViewById(R.id.loading);
            ImageView qrCode = view.findViewById(R.id.share_book_drcode);
            // Without idea text the cover starts with a 20 dp left and 18 dp top margin. The
            // template methods called below may replace these margins.
            if (StringUtil.isEmptyNull(ideaText))
            {
                //如果没有书评内容，就正常排版
                LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
                coverParams.setMargins(Util.dipToPixel(getContext(), 20), Util.dipToPixel(getContext(), 18), 0, 0);
            }
            try
            {
                switch (shareType)
                {
                case SHARE_TYPE_IDEA:
                    if (StringUtil.isEmptyNull(ideaText))
                    {
                        editTopLayout.setVisibility(View.GONE);
                        decoratedLine.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        editTopLayout.setVisibility(View.VISIBLE);
                        decoratedLine.setVisibility(View.VISIBLE);
                    }

                    if (StringUtil.isEmptyNull(digest))
                    {
                        summaryContent.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Digests longer than 200 characters are cut to 197 characters plus "...",
                        // so the result is exactly 200 characters; a 250-character digest becomes
                        // 200.
                        String dg = digest.length() > 200 ? digest.substring(0, 200 - 3) + "..." : digest;
                        summaryContent.setText(dg);
                    }
                    bookNameView.setText(getContext().getResources().getString(R.string.share_bookname_tip, bookName));

                    if (txtHeight == 0)
                    {//只测量一次，后续页面沿用
                        // The measure width is the screen width minus 2·37 dp, 2·20 dp and 10 dp.
                        // At 1080 px and density 3 that is 1080 − 222 − 120 − 30 = 708 px. The
                        // 106.6 dp threshold is about 320 px at that density.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                                DeviceInfor.DisplayWidth() - Util.dipToPixel(getContext(), 37) * 2 - Util.dipToPixel(getContext(), 20) * 2 - Util.dipToPixel(getContext(), 10),
                                View.MeasureSpec.EXACTLY);
                        //不限制高度
                        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        summaryContent.measure(widthSpec, heightSpec);
                        txtHeight = summaryContent.getMeasuredHeight();
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bookNameView.getLayoutParams();
                    // A digest shorter than the threshold lets the book name sit to the right of
                    // the cover. A taller digest gives the name its own line with a 20 dp left
                    // margin.
                    if (txtHeight < maxNoteHeight)
                    {
                        //摘录未超过阈值，书名放在封面右侧
                        params.leftMargin = Util.dipToPixel(getContext(), 8);
                        params.addRule(RelativeLayout.RIGHT_OF, R.id.share_book_cover);
                    }
                    else
                    {
                        //否则书名单独一行
                        params.leftMargin = Util.dipToPixel(getContext(), 20);
                    }
                    bookNameView.setLayoutParams(params);
                    break;
                case SHARE_TYPE_COMMENT:
                    summary.setText(getContext().getResources().getString(R.string.share_my_comment));
                    editTopLayout.setVisibility(View.VISIBLE);
                    summaryContentAuthor.setVisibility(View.VISIBLE);
                    summaryContentAuthor.setTextSize(10.0f);
                    // The star bar is shown only for a positive vote count; zero or a missing
                    // value leaves it in its layout default.
                    if (args.getInt(KEY_VOTE_NUM) > 0)
                    {
                        starBar.setVisibility(View.VISIBLE);
                        starBar.setRating(args.getInt(KEY_VOTE_NUM));
                    }
                    if (StringUtil.isEmptyNull(bookName))
                    {
                        summaryContent.setVisibility(View.GONE);
                    }
                    else
                    {
                        String bn = bookName.length() > 200 ? bookName.substring(0, 200 - 3) + "..." : bookName;
                        summaryContent.setText(bn);
                    }
                    summaryContentAuthor.setText(author + " 著");
                    summaryContentAuthor.setTextColor(getContext().getResources().getColor(R.color.color_common_text_secondary));
                    break;
                }

                // The template index equals the page index, so a comment share's single page
                // always gets the blurred-cover template 0.
                switch (i)
                {
                case 1:
                    applyPreviewStyle(coverLayout, summary, editContent, summaryContent, bookNameView, shareContent, editTopLayout, divideLine, cornerLogo, decoratedLine);
                    break;
                case 2:
                    applyIdeaStyle(coverLayout, summary, editContent, summaryContent, bookNameView, shareContent, editTopLayout, divideLine, cornerLogo, decoratedLine);
                    break;
                case 3:
                    applyDarkStyle(coverLayout, summary, editContent, summaryContent, bookNameView, shareContent, editTopLayout, divideLine, cornerLogo, decoratedLine, qrCode);
                    break;
                case 0:
                    applyEditStyle(coverLayout, summary, editContent, summaryContent, bookNameView, shareContent, editTopLayout, divideLine, cornerLogo, decoratedLine, imagePath);
                    break;
                }
                // Only page 3, the dark template, tints its QR code, and only when the app is not
                // in night mode.
                boolean forceNightmode = !ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getContext()) && i == 3;
                // The derived path is stored in the field on the first page, so every later page
                // and the download callback use the same file.
                if (TextUtils.isEmpty(imagePath))
                {
                    imagePath = PATH.getCacheDir() + imageUrl.hashCode();
                }
                // loadCover runs for every page, while showQrCode generates the code only the
                // first time and reuses it afterwards.
                loadCover(cover, imageUrl, imagePath);
                showQrCode(qrCode, forceNightmode);

                if (!StringUtil.isEmptyNull(ideaText))
                {
                    if (spannedIdea == null)
                    {
                        // Plain text longer than 500 characters is cut to 497 plus "...". Spanned
                        // text is measured with ZyEditText.getLength and cut the same way while
                        // keeping its spans.
                        editContent.setText(ideaText.length() > 500 ? ideaText.substring(0, 500 - 3) + "..." : ideaText);
                    }
                    else
                    {
                        SpannableStringBuilder text;
                        if (spannedIdea instanceof Spanned && ZyEditText.getLength((Spanned) spannedIdea) > 500)
                        {
                            text = SpannableStringBuilder.valueOf(spannedIdea.subSequence(0, 500 - 3));
                            text.append("...");
                        }
                        else
                        {
                            text = SpannableStringBuilder.valueOf(spannedIdea);
                        }
                        editContent.setText(text);
                    }
                    editContent.setVisibility(View.VISIBLE);
                }
                else
                {//没有书摘笔记内容，正文区域消失
                    editContent.setVisibility(View.GONE);
                }
            }
            catch (Throwable e)
            {
                // Any failure while styling one page is logged, and the loop still reaches the
                // loading-state code for that page.
                LOG.e(e);
            }

            // Pages without a note to check hide the spinner and skip the visibility changes
            // below.
            if (!shareNote || StringUtil.isEmptyNull(noteText))
            {//没有笔记，笔记加载消失
                loading.setVisibility(View.GONE);
                continue;
            }
            // On the first pass of a note share, the spinner replaces the cover, summary and book
            // name. The pass triggered by the check result reverses this.
            if (initialed)
            {
                loading.setVisibility(View.VISIBLE);
                cover.setVisibility(View.INVISIBLE);
                summaryContent.setVisibility(View.INVISIBLE);
                bookNameView.setVisibility(View.INVISIBLE);
            }
            else
            {
                loading.setVisibility(View.GONE);
                cover.setVisibility(View.VISIBLE);
                summaryContent.setVisibility(View.VISIBLE);
                bookNameView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a form body in the map's iteration order. Entries with an empty key or value are
     * skipped, only values are URL-encoded, and the trailing "&" is dropped: {content: "a b"}
     * gives "content=a+b". An empty result returns "".
     */
    public static final String getUrledParamStr(Map<String, String> param)
    {
        StringBuilder paramString = new StringBuilder(10);
        paramString.setLength(0);
        for (Map.Entry<String, String> entry : param.entrySet())
        {
            if (entry == null) continue;
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
            paramString.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue()) + "&");
        }
        String result = paramString.toString();
        if (result.length() < 1) return "";
        return result.substring(0, result.length() - 1);
    }

    public static String getIdeaText(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.ideaText;
    }

    /**
     * Stores and returns the new text. No page is re-rendered until updatePageViews runs again.
     */
    public static String setIdeaText(ShareCardDialog shareCardDialog, String text)
    {
        shareCardDialog.ideaText = text;
        return shareCardDialog.ideaText;
    }
    /**
     * 构造初始化参数
     */
    public static Bundle initBundle(String title, String bookName, String bookId, String chapterId,
            String idea, String digest, String author, String tid, String clickUrl,
            String bookCover, int voteNum, int ideaType)
    {
        // Null or empty strings are stored as "", except the chapter id, which is stored as given.
        // tid becomes KEY_BOOK_URL, clickUrl becomes KEY_IMAGE_URL and bookCover becomes
        // KEY_IMAGE_PATH.
        Bundle bundle = new Bundle();

        bundle.putString(KEY_TITLE, StringUtil.isEmptyNull(title) ? "" : title);
        bundle.putString(KEY_BOOK_NAME, StringUtil.isEmptyNull(bookName) ? "" : bookName);
        bundle.putString(KEY_BOOK_ID, StringUtil.isEmptyNull(bookId) ? "" : bookId);
        bundle.putString(KEY_CHAPTER_ID, chapterId);
        bundle.putString(KEY_IDEA, StringUtil.isEmptyNull(idea) ? "" : idea);
        bundle.putString(KEY_DIGEST, StringUtil.isEmptyNull(digest) ? "" : digest);
        bundle.putString(KEY_AUTHOR, StringUtil.isEmptyNull(author) ? "" : author);
        bundle.putString(KEY_BOOK_URL, StringUtil.isEmptyNull(tid) ? "" : tid);
        bundle.putString(KEY_IMAGE_URL, StringUtil.isEmptyNull(clickUrl) ? "" : clickUrl);
        bundle.putString(KEY_IMAGE_PATH, StringUtil.isEmptyNull(bookCover) ? "" : bookCover);
        bundle.putInt(KEY_VOTE_NUM, voteNum);
        bundle.putInt(KEY_IDEA_TYPE, ideaType);
        return bundle;
    }

    /**
     * Changes only the source the next loadBlur call uses; existing blurred backgrounds stay as
     * they are.
     */
    public static boolean setUseCache(ShareCardDialog shareCardDialog, boolean useCache)
    {
        shareCardDialog.useCache = useCache;
        return shareCardDialog.useCache;
    }

    public static String getCoverPath(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.imagePath;
    }

    public static ShareLayout getBlurLayout(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.blurLayout;
    }

    /**
     * Shows the failure toast and closes the dialog; used by the check callback for a non-zero
     * code, a non-string reply or a failed request.
     */
    public static void onNoteCheckFailed(ShareCardDialog shareCardDialog)
    {
        shareCardDialog.showCheckFailed();
    }

    public static ViewPager getPager(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.pager;
    }

    /**
     * Forwards the server's integer result, where 1 means pass, to onNoteCheckResult, which
     * applies it on the UI thread.
     */
    public static void dispatchNoteCheckResult(ShareCardDialog shareCardDialog, int result)
    {
        shareCardDialog.onNoteCheckResult(result);
    }

    public static CharSequence setSpannedIdea(ShareCardDialog shareCardDialog, CharSequence spanned)
    {
        shareCardDialog.spannedIdea = spanned;
        return shareCardDialog.spannedIdea;
    }

    public static ShareAdapter getAdapter(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.adapter;
    }

    public static List getPagerViews(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.pagerViews;
    }

    public static LinearLayout getButtonLayout(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.buttonLayout;
    }

    public static FrameLayout getRootLayout(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.rootLayout;
    }

    public static boolean isNoteShare(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.shareNote;
    }

    public static String getNoteText(ShareCardDialog shareCardDialog)
    {
        return shareCardDialog.noteText;
    }

    /**
     * Sends the note text for checking and sets isChecking; show() calls it only for note shares
     * that have text.
     */
    public static void startNoteCheck(ShareCardDialog shareCardDialog)
    {
        shareCardDialog.checkNoteContent();
    }

    public static boolean isChecking(ShareCardDialog dialog)
    {
        return dialog.isChecking;
    }

    /**
     * Sets the flag that shareClickListener reads before sharing and returns the new value;
     * leaving it true blocks every share button.
     */
    public static boolean setChecking(ShareCardDialog dialog, boolean status)
    {
        dialog.isChecking = status;
        return dialog.isChecking;
    }
}
