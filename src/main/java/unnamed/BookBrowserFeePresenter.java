/*
 * Builds and drives the paid-chapter page of the book reader. getFeeHtml picks one of three cached
 * XHTML templates from the reading configuration and fills it with a measured preview excerpt.
 * Through buildFeeHtml it then adds buttons, prices, discounts and reward-ad areas taken from the
 * ReadOrder stored in the static ORDER_CACHE. Links in that page carry "type@@url" strings, which
 * feeAction routes to a chapter purchase, an activity dialog, an H5 purchase page, a reward video
 * or a VIP entry, looking the order up again by book id plus 1-based chapter number. Other members
 * feed the reading-award manager, the VIP guide float message, the borrow and audio-book lookups
 * and tracking events, and several network replies are posted to the main handler before they
 * touch views.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.ExposeBlock;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.core.serializedEpub.bean.FeeButton;
import com.torbedor.iReader.core.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.Proxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The presenter keeps its per-reader state in public fields that the fragment and the callbacks
 * read and write directly: cached templates, the chapter list, reward-ad texts, the float-message
 * data and the publish state. Views are reached through mView or getView(). Most asynchronous
 * callbacks check isViewAttached() again because the fragment may be gone by the time a reply
 * arrives.
 */
public class BookBrowserFeePresenter extends FragmentPresenter<BookBrowserFragment> {
    public static final String TAG = "ad_BookBrowserPresenter";
    public static final String FEE_RELOAD = "fee_reload";
    public static final String CHAPTER_ORDER = "chapter_order";
    public static final String AD_BUTTON_HREF = "ad_button_href";
    public static final String BATCH_ORDER = "batch_order";
    public static final String FEE_PREVIEW_LOAD_ERROR = "fee_preview_load_error";
    public static final String API_COMMAND = "api_command";
    public static final String API_POP = "api_pop";
    public static final String HALF_H5 = "half_h5";
    public static final String FULL_H5 = "full_h5";
    /**
     * AUTO_BUY_CHECK_ON is also a placeholder in the template. When the order's auto-buy switch is
     * off, buildFeeHtml rewrites it to AUTO_BUY_CHECK_OFF, so the clicked href reports the current
     * state and feeAction sets the opposite one.
     */
    public static final String AUTO_BUY_CHECK_ON = "auto_buy_check_on";
    public static final String AUTO_BUY_CHECK_OFF = "auto_buy_check_off";
    public static final String CHAP_FOOTER_VIDEO = "chap_footer_video://";
    public static final String VIDEO_AD = "video_ad";
    public static final String VIDEO_DES = "video_des";
    /**
     * TEXT_TYPE and IMAGE_TYPE are compared with AdListItem.mType in buildFeeHtml and
     * needShowReadVipBottomLayout. Because hrefs are built as mType + "@@" + mUrl, they also act
     * as href prefixes for the VIP entry branch of feeAction.
     */
    public static final String TEXT_TYPE = "text";
    public static final String IMAGE_TYPE = "image";
    public static final String RECHARGE_DISCOUNT = "recharge_discount";

    public static final int ERROR_NONE = -1;
    public static final int ERROR_FAIL = -2;

    /**
     * FEE_UNIT_READ_BEAN and FULL_BUY_LAYOUT are compared against layoutType in buildFeeHtml. A
     * value of 10 gives the whole-book purchase page, 20 gives the per-chapter page with price,
     * balance and up to two buttons, and any other value hides the button container.
     * buildRewardHtml tests downloadInfo.feeUnit against the literal 20, which is the same value.
     */
    public static final int FEE_UNIT_READ_BEAN = 20;
    public static final int FULL_BUY_LAYOUT = 10;
    /**
     * These are the activity typeId values read from body.activityInfo in showActivityDialog. They
     * choose between the discount dialog and the coupon dialog, and the matching branch in
     * receiveFeeReward. Any other typeId shows no dialog.
     */
    public static final int ACTIVITY_TYPE_DISCOUNT = 65;
    public static final int ACTIVITY_TYPE_COUPON = 68;
    public static final long DELAY_MILLIS = 1000L;

    // key -- bookId + chpaterId

    public static HashMap<String, ReadOrder> ORDER_CACHE = new HashMap<>();

    /**
     * Static, so it is shared by every presenter in the process. receiveFeeReward sets it to true
     * one second after running a discount activity's command, and nothing in this class sets it
     * back to false.
     */
    public static boolean sCommandExecuted = false;
    /**
     * rewardText, rewardRule, rewardChapterAmount and rewardShowToast are assigned only by the ad
     * proxy's reply in buildRewardHtml. That reply can arrive after the page has been built, and
     * the values are kept across chapters rather than cleared. rewardText replaces the rewardText
     * placeholder and names the reward button. rewardRule is the text shown by the VIDEO_DES
     * dialog.
     */
    public String rewardText;
    public String rewardRule;
    public int rewardChapterAmount;

    public BookBrowserFeePresenter(BookBrowserFragment view) {
        super(view);
    }

    /**
     * fetchVipBuy creates vipFetcher and vipLoadListener once. vipInfo caches the first successful
     * reply, so later calls show it without a new request. A failed fetch leaves vipInfo null, so
     * the next call requests again.
     */
    public ReadBookFetcher vipFetcher;
    public ReadBookFetcher.LoadCallback vipLoadListener;
    public BookPurchaseInfo vipInfo;

    // 章节列表缓存
    public ArrayList<ChapterItem> chapterList;

    /**
     * getFeeHtml reads these template texts lazily from the cache directory and keeps them for the
     * presenter's lifetime. The check is TextUtils.isEmpty, so a read that returned nothing is
     * retried on the next call. Each template contains placeholder words that getFeeHtml and
     * buildFeeHtml replace.
     */
    public String horizontalHtmlTemplate;
    public String verticalTwoPageHtmlTemplate;
    public String contentHtmlTemplate;
    public String html711Template;
    /**
     * Chooses the button layout in buildFeeHtml by comparison with FULL_BUY_LAYOUT and
     * FEE_UNIT_READ_BEAN. This class never assigns it, so it stays 0, the "other" layout, until it
     * is set from outside.
     */
    public int layoutType;
    /**
     * When false, getFeeHtml skips the preview excerpt and the hint lines. The page then shows
     * only the chapter title above the buttons.
     */
    public boolean useReadLayout = true;
    /**
     * buildRewardHtml recomputes this on each page build: false in healthy mode or when either
     * reward text is empty, true otherwise. buildFeeHtml and replaceRewardAdHtml then read it to
     * choose button styles and to show the ad areas. If the order lacks chargingInfo, downloadInfo
     * or mFeePreInfo, buildRewardHtml returns early and the value from the previous build is kept.
     */
    public boolean hasRewardAd = false;
    /**
     * When true, a click on the reward-ad button only shows a toast, and onRewardAdClick neither
     * opens a page nor reports the click.
     */
    public boolean rewardShowToast = false;
    /**
     * Set when onReadAwardAction(false) pauses recording because there is no network.
     * onReadAwardAction(true) resumes only while this flag is set and clears it, so repeated
     * resume calls send code 2 only once.
     */
    public boolean readAwardPaused = false;

    /**
     * isPublishBook treats only 1 as published, so 0, 2 and -1 all read as not published.
     * justIsPublish is the only writer in this class.
     */
    public int publishState;//0为未获取  1为是出版书  -1为不是出版书  2为正在请求接口

    /**
     * attachFloatMessage adds this view to the fragment's root view. onResume removes it when the
     * top info bar is disabled, and onDestroy removes it and drops the reference.
     */
    public View floatMessageView;

    /**
     * Posts showFloatMessageIfReady to the main handler, so callers on any thread may use it.
     * Nothing appears until getUserOpenVipData has set vipGuideData.
     */
    public void checkShowFloatMessage() {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showFloatMessageIfReady();
            }
        });
    }

    /**
     * 清除悬浮消息数据
     */
    public void clearFloatMessage() {
        // Acts only while data is present, so a second call does nothing. Removing the cached
        // entry makes the next getUserOpenVipData for this book send a new request instead of
        // reusing the old answer. An attached view is left in place.
        if (vipGuideData != null) {
            vipGuideData = null;
            // 清除缓存
            if (mView != null && mView.bookProvider != null
                    && mView.bookProvider.getBookItem() != null) {
                String bookId = String.valueOf(mView.bookProvider.getBookItem().mBookID);
                if (!TextUtils.isEmpty(bookId)) {
                    FloatMessageCache.getInstance().removeCachedData(bookId);
                    LOG.D(TAG, "clearFloatMessage: 清除缓存数据，bookId=" + bookId);
                }
            }
        }
    }

    /**
     * The 0-based index, as passed to getFeeHtml, of the last current chapter whose fee buttons
     * were reported. Exposure is therefore sent once per change of chapter: building chapter 4
     * twice reports once, but moving to 5 and back to 4 reports again.
     */
    public int lastFeeChapterIndex = -1;
    /** Fee unit of the last chapter order the reader handled (0 until a priced order came). */
    public int feeUnit;
    /** Set while the reader's fee page waits for the chapter preview to load. */
    public boolean feeHtmlDirty;

    /**
     * Sends one exposure event for a fee button. button_type records whether the server marked the
     * button as highlighted.
     */
    private void exposeFeeButton(String name, boolean isLight) {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "reading";
        eventMapData.page_name = mView.getBookName();
        eventMapData.page_key = mView.getBookId();
        eventMapData.cli_res_type = "expose";
        ExposeBlock exposeBlock = new ExposeBlock();
        exposeBlock.id = "";
        exposeBlock.name = name;
        exposeBlock.type = "button";
        exposeBlock.pos = "";
        eventMapData.blocks = new ArrayList<ExposeBlock>();
        eventMapData.blocks.add(exposeBlock);
        HashMap<String, String> extMap = new HashMap<String, String>();
        extMap.put("type", "inset_page");
        extMap.put("button_type", isLight ? "selected" : "unselected");
        eventMapData.ext = extMap;
        Util.showEvent(eventMapData);
    }

    /**
     * Reports at most the first two buttons, and only those with a name, matching the two button
     * slots that buildFeeHtml fills. The recharge activity is reported as a separate block when
     * mAdInfo has a name.
     */
    private void exposeFeeButtons(ReadOrder order) {
        if (order == null) return;
        if (order.mFeePreInfo == null) return;
        if (order.mFeePreInfo.mFeeButtons == null) return;
        if (order.mFeePreInfo.mFeeButtons.length >= 1) {
            FeeButton btn = order.mFeePreInfo.mFeeButtons[0];
            if (btn != null && !TextUtils.isEmpty(btn.mName)) {
                exposeFeeButton(btn.mName, btn.isLight);
            }
        }
        if (order.mFeePreInfo.mFeeButtons.length >= 2) {
            FeeButton btn = order.mFeePreInfo.mFeeButtons[1];
            if (btn != null && !TextUtils.isEmpty(btn.mName)) {
                exposeFeeButton(btn.mName, btn.isLight);
            }
        }
        // 充值活动
        if (order.mFeePreInfo.mAdInfo != null && !TextUtils.isEmpty(order.mFeePreInfo.mAdInfo.mName)) {
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_type = "reading";
            eventMapData.page_name = mView.getBookName();
            eventMapData.page_key = mView.getBookId();
            eventMapData.cli_res_type = "expose";
            ExposeBlock exposeBlock = new ExposeBlock();
            exposeBlock.id = "";
            exposeBlock.name = "充值活动";
            exposeBlock.type = "activity";
            exposeBlock.pos = "";
            eventMapData.blocks = new ArrayList<ExposeBlock>();
            eventMapData.blocks.add(exposeBlock);
            HashMap<String, String> extMap = new HashMap<String, String>();
            extMap.put("type", "inset_page");
            eventMapData.ext = extMap;
            Util.showEvent(eventMapData);
        }
    }

    // 根据链接查找对应的收费按钮
    private FeeButton findFeeButton(String url, int chapIndex) {
        // chapIndex is appended to the key as given, so it must be the same 1-based number the
        // cache was filled with. url is compared with the decoded url of the first two buttons
        // only, so url must arrive already decoded. Any exception yields null.
        if (url == null) {
            return null;
        }
        try {
            // key bookId + chapterIndex
            String key = mView.getBookId() + chapIndex;
            // Key example: book id "1001" with chapIndex 5 gives "10015", the same string
            // getFeeHtml builds from the 0-based index 4.
            ReadOrder order = ORDER_CACHE.get(key);
            if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mFeeButtons != null) {
                // Button 0 is tried before button 1, so if both decode to the same url the first
                // one is returned.
                if (order.mFeePreInfo.mFeeButtons.length >= 1 && url.equals(UrlCodec.decode(order.mFeePreInfo.mFeeButtons[0].mUrl, "utf-8"))) {
                    return order.mFeePreInfo.mFeeButtons[0];
                } else if (order.mFeePreInfo.mFeeButtons.length >= 2 && url.equals(UrlCodec.decode(order.mFeePreInfo.mFeeButtons[1].mUrl, "utf-8"))) {
                    return order.mFeePreInfo.mFeeButtons[1];
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * selectRechargeType updates these whenever a payment option is chosen in the discount dialog.
     * The dialog's claim button sends rechargeUrl to receiveFeeReward and reports rechargeName.
     * Both values outlive the dialog, so a claim made with no option selected uses what an earlier
     * dialog left behind, or the empty string.
     */
    public String rechargeUrl = "";
    public String rechargeName = "";

    // 显示活动弹窗
    private void showActivityDialog(final String url, final int chapterIndex) {
        // Without an attached fragment, no progress dialog is shown and no request is made.
        if (!isViewAttached()) {
            return;
        }
        // The progress dialog's cancel action aborts this request. The reply is parsed on the main
        // handler, and its body.activityInfo.typeId picks the discount dialog (65) or the coupon
        // dialog (68).
        final CachedHttpRequest httpRequest = new CachedHttpRequest();
        APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback() {
            @Override
            public void onCancel(Object param) {
                httpRequest.cancel();
            }
        });
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int eventType, Object param) {
                // 0: 请求失败, 5: 请求完成
                switch (eventType) {
                    case 0:
                        APP.hideProgressDialog();
                        break;
                    case 5:
                        APP.hideProgressDialog();
                        // Only a String reply builds a dialog. The progress dialog is already
                        // hidden at this point. The UI work is posted to the main handler, where
                        // attachment is checked again because the fragment may have detached while
                        // the request ran.
                        if (param != null && param instanceof String) {
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Any failure inside, such as a missing body or activityInfo,
                                    // ends in the empty catch below. The user then sees neither a
                                    // dialog nor a message.
                                    try {
                                        if (!isViewAttached()) {
                                            return;
                                        }
                                        JSONObject jsonObject = new JSONObject((String) param);
                                        int code = jsonObject.optInt("code");
                                        String msg = jsonObject.optString("msg");
                                        if (code == 0) {// 请求成功
                                            JSONObject body = jsonObject.optJSONObject("body");

                                            String apiUrl = body.optString("apiUrl");
                                            JSONObject activityInfo = body.optJSONObject("activityInfo");
                                            final int typeId = activityInfo.optInt("typeId");
                                            final int activityId = activityInfo.optInt("id");
                                            final JSONArray gifts = activityInfo.optJSONArray("gifts");
                                            if (typeId == ACTIVITY_TYPE_DISCOUNT) {
                                                // 显示优惠活动dialog
                                                AlertDialog.Builder build = new AlertDialog.Builder(mView.getActivity(), R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert2);
                                                View mLayout = View.inflate(mView.getActivity(), R.layout.fee_get_discount_layout2, null);
                                                build.setView(mLayout);
                                                final AlertDialog dialog = build.create();
                                                // 关闭按钮
                                                View closeBtn = mLayout.findViewById(R.id.close_btn);
                                                closeBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.cancel();
                                                    }
                                                });
                                                // 标题
                                                String subName = activityInfo.optString("subName");
                                                if (!TextUtils.isEmpty(subName)) {
                                                    final TextView discount_title = (TextView) mLayout.findViewById(R.id.discount_title);
                                                    discount_title.setText(subName);
                                                }
                                                // 标题下方活动信息
                                                String name = activityInfo.optString("name");
                                                if (!TextUtils.isEmpty(name)) {
                                                    final TextView discount_content = (TextView) mLayout.findViewById(R.id.discount_content);
                                                    discount_content.setText(name);
                                                }
                                                // 领取按钮
                                                final View okBtn = mLayout.findViewById(R.id.ok_btn);
                                                okBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
                                                            // The claim uses rechargeUrl, which is set by the
                                                            // payment option the user picked or that was
                                                            // preselected below.
                                                            receiveFeeReward(rechargeUrl, dialog, chapterIndex, typeId);
                                                            EventMapData eventMapData = new EventMapData();
                                                            eventMapData.page_type = "reading";
                                                            eventMapData.page_key = mView.getBookId();
                                                            eventMapData.page_name = mView.getBookName();
                                                            eventMapData.cli_res_type = "receive";
                                                            eventMapData.cli_res_id = String.valueOf(activityId);
                                                            eventMapData.block_type = "window";
                                                            eventMapData.block_name = "充值活动弹窗";
                                                            HashMap<String, String> extMap = new HashMap<String, String>();
                                                            extMap.put("type", "inset_page");
                                                            extMap.put("recharge_type", rechargeName);
                                                            eventMapData.ext = extMap;
                                                            Util.clickEvent(eventMapData);
                                                        } else {// 弹出登录
                                                            LoginManager4.login(mView.getActivity());
                                                        }
                                                    }
                                                });

                                                TextView discount_left_text;
                                                TextView discount_right_text;
                                                // Up to three gift rows are filled, each with its
                                                // giftDesc on the left and its limitDesc on the
                                                // right. Rows 2 and 3 are made visible only when the
                                                // gift exists, so a list of four gifts shows the
                                                // first three.
                                                if (gifts != null) {
                                                    // 第一条活动文案
                                                    if (gifts.length() >= 1) {
                                                        JSONObject gift = gifts.optJSONObject(0);
                                                        discount_left_text = (TextView) mLayout.findViewById(R.id.discount_left_text1);
                                                        discount_right_text = (TextView) mLayout.findViewById(R.id.discount_right_text1);
                                                        discount_left_text.setText(gift.optString("giftDesc"));
                                                        discount_right_text.setText(gift.optString("limitDesc"));
                                                    }
                                                    // 第二条活动文案
                                                    if (gifts.length() >= 2) {
                                                        View discount_layout2 = mLayout.findViewById(R.id.discount_layout2);
                                                        discount_layout2.setVisibility(View.VISIBLE);
                                                        JSONObject gift = gifts.optJSONObject(1);
                                                        discount_left_text = (TextView) mLayout.findViewById(R.id.discount_left_text2);
                                                        discount_right_text = (TextView) mLayout.findViewById(R.id.discount_right_text2);
                                                        discount_left_text.setText(gift.optString("giftDesc"));
                                                        discount_right_text.setText(gift.optString("limitDesc"));
                                                    }
                                                    // 第三条活动文案
                                                    if (gifts.length() >= 3) {
                                                        View discount_layout3 = mLayout.findViewById(R.id.discount_layout3);
                                                        discount_layout3.setVisibility(View.VISIBLE);
                                                        JSONObject gift = gifts.optJSONObject(2);
                                                        discount_left_text = (TextView) mLayout.findViewById(R.id.discount_left_text3);
                                                        discount_right_text = (TextView) mLayout.findViewById(R.id.discount_right_text3);
                                                        discount_left_text.setText(gift.optString("giftDesc"));
                                                        discount_right_text.setText(gift.optString("limitDesc"));
                                                    }
                                                }

                                                // 支付方式信息
                                                final JSONArray rechargeList = body.optJSONArray("rechargeList");
                                                // The first payment entry is preselected when the
                                                // server marks it selected or when it is the only
                                                // entry. Entries 2 and 3 are preselected only when
                                                // marked. Clicking a row selects it and gives the
                                                // other two rows the unchecked icon, so after a
                                                // click exactly one row shows the checked icon.
                                                if (rechargeList != null) {
                                                    // 第一条支付方式
                                                    final TextView pay_type_text1 = (TextView) mLayout.findViewById(R.id.pay_type_text1);
                                                    // 第二条支付方式
                                                    final TextView pay_type_text2 = (TextView) mLayout.findViewById(R.id.pay_type_text2);
                                                    // 第三条支付方式
                                                    final TextView pay_type_text3 = (TextView) mLayout.findViewById(R.id.pay_type_text3);
                                                    // 未选中图标
                                                    Drawable drawable1 = mView.getResources().getDrawable(R.drawable.discount_check1);
                                                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
                                                    // 选中图标
                                                    final Drawable drawable2 = mView.getResources().getDrawable(R.drawable.discount_check2);
                                                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                                                    final String tempUrl = apiUrl;
                                                    try {
                                                        int len = rechargeList.length();
                                                        // An empty payment list hides the whole payment
                                                        // area.
                                                        if (len < 1) {
                                                            View payTypeAllLayout = mLayout.findViewById(R.id.pay_type_all_layout);
                                                            payTypeAllLayout.setVisibility(View.GONE);
                                                        } else {
                                                            // 选中项或唯一一项默认选中
                                                            final JSONObject payType1 = rechargeList.optJSONObject(0);
                                                            if (payType1.optBoolean("selected") || rechargeList.length() == 1) {
                                                                selectRechargeType(pay_type_text1, drawable2, payType1, tempUrl);
                                                            }
                                                            View pay_type_layout1 = mLayout.findViewById(R.id.pay_type_layout1);
                                                            pay_type_layout1.setVisibility(View.VISIBLE);
                                                            pay_type_layout1.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    selectRechargeType(pay_type_text1, drawable2, payType1, tempUrl);
                                                                    pay_type_text2.setCompoundDrawables(drawable1, null, null, null);
                                                                    pay_type_text3.setCompoundDrawables(drawable1, null, null, null);
                                                                }
                                                            });
                                                            pay_type_text1.setText(payType1.optString("show_name"));
                                                        }
                                                        // Worked case: with exactly one entry, row 1 is set
                                                        // up and preselected above, and then this branch
                                                        // hides the whole payment area. The option is still
                                                        // used for the claim but is never shown. With two or
                                                        // more entries the area stays visible.
                                                        if (rechargeList.length() < 2) {
                                                            View payTypeAllLayout = mLayout.findViewById(R.id.pay_type_all_layout);
                                                            payTypeAllLayout.setVisibility(View.GONE);
                                                        } else {
                                                            final JSONObject payType2 = rechargeList.optJSONObject(1);
                                                            if (payType2.optBoolean("selected")) {
                                                                selectRechargeType(pay_type_text2, drawable2, payType2, tempUrl);
                                                            }
                                                            View pay_type_layout2 = mLayout.findViewById(R.id.pay_type_layout2);
                                                            pay_type_layout2.setVisibility(View.VISIBLE);
                                                            pay_type_layout2.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    selectRechargeType(pay_type_text2, drawable2, payType2, tempUrl);
                                                                    pay_type_text1.setCompoundDrawables(drawable1, null, null, null);
                                                                    pay_type_text3.setCompoundDrawables(drawable1, null, null, null);
                                                                }
                                                            });
                                                            pay_type_text2.setText(payType2.optString("show_name"));
                                                        }
                                                        if (rechargeList.length() >= 3) {
                                                            final JSONObject payType3 = rechargeList.optJSONObject(2);
                                                            if (payType3.optBoolean("selected")) {
                                                                selectRechargeType(pay_type_text3, drawable2, payType3, tempUrl);
                                                            }
                                                            View pay_type_layout3 = mLayout.findViewById(R.id.pay_type_layout3);
                                                            pay_type_layout3.setVisibility(View.VISIBLE);
                                                            pay_type_layout3.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    selectRechargeType(pay_type_text3, drawable2, payType3, tempUrl);
                                                                    pay_type_text1.setCompoundDrawables(drawable1, null, null, null);
                                                                    pay_type_text2.setCompoundDrawables(drawable1, null, null, null);
                                                                }
                                                            });
                                                            pay_type_text3.setText(payType3.optString("show_name"));
                                                        }
                                                    } catch (Exception e) {
                                                        // A failure while building the payment rows returns
                                                        // before dialog.show(), so no dialog appears and no
                                                        // event is sent.
                                                        return;
                                                    }
                                                }
                                                build.setView(R.layout.fee_get_discount_layout2);
                                                dialog.show();

                                                // This tracking event is sent once the dialog is on
                                                // screen, keyed by the activity id.
                                                EventMapData eventMapData = new EventMapData();
                                                eventMapData.page_type = "reading";
                                                eventMapData.page_key = mView.getBookId();
                                                eventMapData.page_name = mView.getBookName();
                                                eventMapData.cli_res_type = "activity";
                                                eventMapData.cli_res_name = "充值活动";
                                                eventMapData.cli_res_id = String.valueOf(activityId);
                                                HashMap<String, String> extMap = new HashMap<String, String>();
                                                extMap.put("type", "inset_page");
                                                eventMapData.ext = extMap;
                                                Util.clickEvent(eventMapData);
                                            } else if (typeId == ACTIVITY_TYPE_COUPON) {
                                                // The coupon dialog claims through apiUrl with the
                                                // common parameters appended, not through
                                                // rechargeUrl. It shows only the first gift, whose
                                                // giftDesc fills both the name and the left text.
                                                AlertDialog.Builder build = new AlertDialog.Builder(mView.getActivity(), R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert2);
                                                View mLayout = View.inflate(mView.getActivity(), R.layout.fee_get_discount_layout, null);
                                                build.setView(mLayout);
                                                final AlertDialog dialog = build.create();

                                                View closeBtn = mLayout.findViewById(R.id.close_btn);
                                                closeBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.cancel();
                                                    }
                                                });

                                                View okBtn = mLayout.findViewById(R.id.ok_btn);
                                                okBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
                                                            receiveFeeReward(URL.appendURLParam(apiUrl), dialog, chapterIndex, typeId);
                                                            EventMapData eventMapData = new EventMapData();
                                                            eventMapData.page_type = "reading";
                                                            eventMapData.page_key = mView.getBookId();
                                                            eventMapData.page_name = mView.getBookName();
                                                            eventMapData.cli_res_type = "receive";
                                                            eventMapData.cli_res_id = String.valueOf(activityId);
                                                            if (gifts != null && gifts.length() >= 1) {
                                                                String tmpName = gifts.optJSONObject(0).optString("giftDesc");
                                                                if (!TextUtils.isEmpty(tmpName)) {
                                                                    eventMapData.cli_res_name = tmpName;
                                                                }
                                                            }
                                                            eventMapData.block_type = "window";
                                                            eventMapData.block_name = "优惠劵弹窗";
                                                            HashMap<String, String> extMap = new HashMap<String, String>();
                                                            extMap.put("type", "inset_page");
                                                            eventMapData.ext = extMap;
                                                            Util.clickEvent(eventMapData);
                                                        } else {// 弹出登录
                                                            LoginManager4.login(mView.getActivity());
                                                        }
                                                    }
                                                });

                                                if (gifts != null && gifts.length() >= 1) {
                                                    final TextView discount_left_text = (TextView) mLayout.findViewById(R.id.discount_left_text);
                                                    final TextView discount_right_text = (TextView) mLayout.findViewById(R.id.discount_right_text);
                                                    final TextView name_right = (TextView) mLayout.findViewById(R.id.name_right);
                                                    String giftDesc = gifts.optJSONObject(0).optString("giftDesc");
                                                    String limitDesc = gifts.optJSONObject(0).optString("limitDesc");
                                                    name_right.setText(giftDesc);
                                                    discount_left_text.setText(giftDesc);
                                                    discount_right_text.setText(limitDesc);
                                                }

                                                build.setView(R.layout.fee_get_discount_layout);
                                                dialog.show();

                                                EventMapData eventMapData = new EventMapData();
                                                eventMapData.page_type = "reading";
                                                eventMapData.page_key = mView.getBookId();
                                                eventMapData.page_name = mView.getBookName();
                                                eventMapData.cli_res_type = "button";
                                                eventMapData.cli_res_id = String.valueOf(activityId);
                                                eventMapData.cli_res_name = "领劵";
                                                HashMap<String, String> extMap = new HashMap<String, String>();
                                                extMap.put("type", "inset_page");
                                                // button_type is added only when url matches one of
                                                // the first two fee buttons cached for this chapter.
                                                // chapterIndex here is the value feeAction received.
                                                FeeButton button = findFeeButton(url, chapterIndex);
                                                if (button != null) {
                                                    extMap.put("button_type", button.isLight ? "selected" : "unselected");
                                                }
                                                eventMapData.ext = extMap;
                                                Util.clickEvent(eventMapData);
                                            }
                                        } else {// 请求返回数据失败
                                            if (!TextUtils.isEmpty(msg)) {
                                                APP.showToast(msg);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });
        httpRequest.getUrlString(URL.appendURLParam(url));
    }

    /**
     * Marks the chosen row and rebuilds the claim url from the activity's apiUrl. Example:
     * recharge_key "weixin" appends "&rechargeKey=weixin" and then "&weixinId=" with the platform
     * key. Any other key adds only the rechargeKey parameter.
     */
    private void selectRechargeType(TextView payTypeText1, Drawable drawable, JSONObject payType1, String tempUrl) {
        payTypeText1.setCompoundDrawables(drawable, null, null, null);
        String rechargeKey = payType1.optString("recharge_key");
        rechargeUrl = URL.appendURLParam(tempUrl) + "&rechargeKey=" + rechargeKey;
        rechargeName = payType1.optString("show_name");
        if ("weixin".equals(rechargeKey)) {
            rechargeUrl += "&weixinId=" + PlatformKeyProvider.platformKey(APP.getAppContext(), "weixin");
        }
    }

    /**
     * The book ids are inserted unencoded, followed by the user name and the signing parameters
     * that addSignParam adds. The common parameters are then appended without a second signature.
     */
    private String buildBorrowUrl(String books) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("usr", Account.getInstance().getUserName());
        AbstractAccountHandler.addSignParam(params);
        String url = URL.URL_BOOK_IS_BORROW + "?book_ids=" + books;
        url += "&" + Util.getUrledParamStr(params);
        return URL.appendURLParamNoSign(url);
    }

    /**
     * Only the first book of the reply is used, and can_borrow equal to 1 means it can be
     * borrowed. A failed request, a missing body or books array, or a parse error all report false
     * with empty strings. A completed request whose payload is not a String reports nothing at
     * all.
     */
    public void getIsBorrowBook(String books) {
        CachedHttpRequest requestJson = new CachedHttpRequest();
        requestJson.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int eventType, Object param) {
                // 0: 请求失败, 5: 请求完成
                switch (eventType) {
                    case 0:
                        notifyBorrowData(false, "", "", "");
                        break;
                    case 5:
                        if (param != null && param instanceof String) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) param);
                                JSONObject object = jsonObject.optJSONObject("body");
                                if (object != null) {
                                    JSONArray jsonArray = object.optJSONArray("books");
                                    if (jsonArray != null && jsonArray.length() > 0 && (JSONObject) jsonArray.get(0) != null) {
                                        JSONObject book = (JSONObject) jsonArray.get(0);
                                        int canBorrow = book.optInt("can_borrow");
                                        String price = book.optString("price");
                                        String days = book.optString("days");
                                        String url = book.optString("url");
                                        notifyBorrowData(canBorrow == 1, price, days, url);
                                    } else {
                                        notifyBorrowData(false, "", "", "");
                                    }
                                } else {
                                    notifyBorrowData(false, "", "", "");
                                }
                            } catch (Exception e) {
                                notifyBorrowData(false, "", "", "");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        });
        String borrowUrl = buildBorrowUrl(books);
        requestJson.getUrlString(borrowUrl);
    }

    private void notifyBorrowData(boolean canBorrow, String price, String days, String url) {
        // Drops the result when the fragment has detached meanwhile.
        if (isViewAttached() && getView() != null) {
            getView().setBookBorrowData(canBorrow, price, days, url);
        }
    }

    /**
     * Runs on the main handler through checkShowFloatMessage. It needs vipGuideData, an attached
     * view, a FragmentActivity host and a float-message manager, and returns quietly when any of
     * them is missing.
     */
    private void showFloatMessageIfReady() {
        if (vipGuideData != null && isViewAttached()) {
            FragmentActivity activity = (FragmentActivity) (getView().getActivity());
            FloatMessageManager floatMessageManager = FloatMessageManager.getFloatMessageManager();

            if (activity == null) {
                return;
            }

            if (floatMessageManager == null) {
                return;
            }

            attachFloatMessage(activity, floatMessageManager);
        }
    }

    /**
     * A plain cache lookup. The key must be the book id followed by the 1-based chapter number,
     * for example "10015" for chapter 5 of book 1001.
     */
    public ReadOrder getFeeChapter(String key) {
        if (ORDER_CACHE != null) {
            return ORDER_CACHE.get(key);
        }
        return null;
    }

    /**
     * Holds only a weak reference to the award manager singleton. onReadAwardAction fetches the
     * singleton again whenever the reference is empty or has been cleared.
     */
    public WeakReference<ReadAwardManager> readAwardManagerRef = null;

    /**
     * Forwards an action code and its argument to ReadAwardManager, which handles them. Codes sent
     * from this class: 1 when the view is created, 2 on resume, 3 for the offline pause, 5 with
     * the book id, 9 with the book name and 7 with the view callback.
     */
    public void onReadAwardAction(int action, Object extra) {
        if (readAwardManagerRef == null || readAwardManagerRef.get() == null) {
            readAwardManagerRef = new WeakReference<ReadAwardManager>(ReadAwardManager.getInstance());
        }
        readAwardManagerRef.get().onReadAwardAction(action, extra);
    }

    /**
     * With isAutoResume true, code 2 is sent only after an offline pause recorded in
     * readAwardPaused. With false, code 3 is sent only when the network type is -1 and the manager
     * is recording. getFeeHtml passes false only when the preview failed to load, and true
     * otherwise.
     */
    public void onReadAwardAction(boolean isAutoResume) {
        if (isAutoResume) {// 只有暂停后才需要继续
            if (readAwardPaused) {
                readAwardPaused = false;
                onReadAwardAction(2, null);
            }
        } else {// 无网络且正在记录时暂停
            if (Device.getNetType() == -1) {
                if (readAwardManagerRef == null || readAwardManagerRef.get() == null) {
                    readAwardManagerRef = new WeakReference<ReadAwardManager>(ReadAwardManager.getInstance());
                }
                if (readAwardManagerRef.get().isStartRecord()) {
                    readAwardPaused = true;
                    onReadAwardAction(3, null);
                }
            }
        }
    }

    /**
     * The book id and name go to the manager first. Only when the fragment has a reading-award
     * view is a callback registered, through which the manager drives that view.
     */
    public void initReadAward(String bookId, String bookName) {
        onReadAwardAction(5, bookId);
        onReadAwardAction(9, bookName);
        // Every callback method looks up the fragment again, and does nothing or returns 0 or
        // false if the fragment or its award view is gone. Calls that arrive after the fragment is
        // destroyed therefore have no effect.
        if (isViewAttached() && getView().getReadAwardView() != null) {
            onReadAwardAction(7, new ReadAwardManager.ReadAwardCallback() {
                @Override
                public int getMaxProgress() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        return fragment.getReadAwardView().getMaxProgress();
                    }
                    return 0;
                }

                @Override
                public int getProgress() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        return fragment.getReadAwardView().getProgress();
                    }
                    return 0;
                }

                @Override
                public void hideView() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean isPlaying() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null) {
                        return fragment.isPlaying();
                    }
                    return false;
                }

                @Override
                public void release() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().release();
                    }
                }

                @Override
                public void setMaxProgress(int max) {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().setMaxProgress(max);
                    }
                }

                @Override
                public void setProgress(int progress) {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().setProgress(progress);
                    }
                }

                @Override
                public void showView() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        // Visibility follows the top info bar setting, so the award view stays
                        // hidden whenever that bar is turned off.
                        if (ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar) {
                            fragment.getReadAwardView().setVisibility(View.VISIBLE);
                        } else {
                            fragment.getReadAwardView().setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void startAwardAnim(int awardCount) {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().startAwardAnim(awardCount);
                    }
                }

                @Override
                public void stopAwardAnim() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().stopAwardAnim();
                    }
                }

                @Override
                public void updateView() {
                    BookBrowserFragment fragment = getView();
                    if (fragment != null && fragment.getReadAwardView() != null) {
                        fragment.getReadAwardView().updateView();
                    }
                }
            });
        }
    }

    public JNIHtmlItem getFeeHtml(String bookId, int chapIndex, boolean isCurrentChapter) {
        LOG.D(TAG, "bookId--" + bookId + "chapIndex--" + chapIndex + "isCurrentChapter--" + isCurrentChapter);
        // chapIndex is 0-based, but the cache is keyed by the 1-based chapter number: book "1001"
        // with chapIndex 4 looks up "10015".
        String key = bookId + (chapIndex + 1);
        ReadOrder order = ORDER_CACHE.get(key);
        // Exposure tracking fires only for the chapter on screen, once per change of chapter, and
        // only when the order has at least one fee button.
        if (isCurrentChapter && lastFeeChapterIndex != chapIndex && order != null) {
            if (order.mFeePreInfo != null) {
                if (order.mFeePreInfo != null && order.mFeePreInfo.mFeeButtons != null) {
                    if (order.mFeePreInfo.mFeeButtons.length > 0) {
                        lastFeeChapterIndex = chapIndex;
                        // 曝光埋点
                        exposeFeeButtons(order);
                    }
                }
            }
        }
        // The three reading-config values choose the template. order_h is used when mIsVLayout is
        // set and mScreenDirection is not 1, or when mIsVLayout is clear, the direction is 1 and
        // two-page mode is off. order_v_h is used when the direction is 1 and two-page mode is on.
        // order_711 covers the rest: both flags clear, or mIsVLayout set with direction 1 and
        // two-page mode off.
        boolean isVLayout = ConfigMgr.getInstance().getReadConfig().mIsVLayout;
        int curScreenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;
        boolean isVttableTwo = (curScreenDirection == 1);
        boolean enabelTwoPage = ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage();
        String htmlString;
        // bottom is the height in which the preview text is measured, derived from the display
        // size per template. The percent is the share of display height reserved for the hint line
        // in the waiting and error states.
        float bottom;
        int halfScreenH5ListButtonBottomMarginPercent;
        boolean is711Layout = false;

        // Worked values for a 1080 x 2000 display: order_v_h gives bottom 800 with mIsVLayout set
        // and 864 without, order_711 gives 900 with 20 percent, and order_h gives 540 with 0
        // percent.
        if (!((isVLayout && !isVttableTwo) || (!isVLayout && isVttableTwo && !enabelTwoPage))) {
            if (isVttableTwo && enabelTwoPage) {
                if (TextUtils.isEmpty(verticalTwoPageHtmlTemplate)) {
                    verticalTwoPageHtmlTemplate = Util.readString(PATH.getCacheDir() + "order_v_h.xhtml");
                }
                htmlString = verticalTwoPageHtmlTemplate;
                if (isVLayout) {
                    bottom = DeviceInfor.DisplayHeight() * 0.4f;
                } else {
                    bottom = DeviceInfor.DisplayWidth() * 0.8f;
                }
                halfScreenH5ListButtonBottomMarginPercent = 30;
            } else {
                if (TextUtils.isEmpty(html711Template)) {
                    html711Template = Util.readString(PATH.getCacheDir() + "order_711.xhtml");
                }
                htmlString = html711Template;
                bottom = DeviceInfor.DisplayHeight() * 0.45f;
                halfScreenH5ListButtonBottomMarginPercent = 20;
                is711Layout = true;
            }
        } else {
            if (TextUtils.isEmpty(horizontalHtmlTemplate)) {
                horizontalHtmlTemplate = Util.readString(PATH.getCacheDir() + "order_h.xhtml");
            }
            htmlString = horizontalHtmlTemplate;
            bottom = DeviceInfor.DisplayWidth() * 0.5f;
            halfScreenH5ListButtonBottomMarginPercent = 0;
        }

        // order_content is used only for measuring. The title and preview are laid into it so that
        // layoutCore can report how much text fits above bottom.
        if (TextUtils.isEmpty(contentHtmlTemplate)) {
            contentHtmlTemplate = Util.readString(PATH.getCacheDir() + "order_content.xhtml");
        }
        String contentHtmlString = contentHtmlTemplate;

        JNIHtmlItem data = new JNIHtmlItem();
        data.htmlPath = "";
        String html = null;
        try {
            // The chapter list is fetched once and kept. A null list makes the whole page null
            // rather than a page without a title.
            if (chapterList == null) {
                chapterList = mView.bookProvider.getChapterList(false);
            }
            if (chapterList == null) {
                return null;
            }
            // An index past the end of the list throws, and the catch below returns null.
            String chapterTitle = chapterList.get(chapIndex).mName;
            if (TextUtils.isEmpty(chapterTitle)) {
                chapterTitle = "";
            }

            if (useReadLayout) {
                if (order != null && !TextUtils.isEmpty(order.mPreReadValue)) {
                    // mPreReadValue字段可能变为请求失败的标识字段：fee_preview_load_error
                    if (order.mPreReadValue == FEE_PREVIEW_LOAD_ERROR) {
                        // Error state: an empty body is measured, the extracted text is shown as a
                        // heading, and a reload link with href FEE_RELOAD follows it. The
                        // measuring height shrinks by the hint's share: with bottom 900 on a 2000
                        // px display at 20 percent, extraction stops at 900 - 400 = 500.
                        html = "<p class=\"error_hint\" style=\"width:100%;height:" + halfScreenH5ListButtonBottomMarginPercent + "%;text-align:center;vertical-align: middle;\"><a href=\"" + FEE_RELOAD + "\" style=\"color:text50color;font-size: 12px;zy-fontsize-adjust: fixed;\">" + APP.getString(R.string.idea_loading_fail) + "</a></p>";
                        data.htmlData = contentHtmlString.replace("chapatername", chapterTitle).replaceAll("book_content", "").getBytes("utf-8");
                        // 提取指定高度内可容纳的内容
                        String preReadValue = mView.layoutCore.extractHtmlContentAbove(data, bottom - DeviceInfor.DisplayHeight() * halfScreenH5ListButtonBottomMarginPercent / 100);
                        if (preReadValue != null) {
                            preReadValue = "<h1 class=\"text-title-1\">" + preReadValue + "</h1>";
                            html = htmlString.replaceAll("book_content", preReadValue + html);
                        } else {
                            preReadValue = "<h1 class=\"text-title-1\">" + chapterTitle + "</h1>";
                            html = htmlString.replaceAll("book_content", preReadValue + html);
                        }
                        // Pauses reading-award recording when offline, since there is no preview
                        // to read. Both other branches resume it.
                        onReadAwardAction(false);
                    } else {
                        // Normal state: the title and preview are laid into the content template,
                        // and the part that fits above bottom is extracted. toHtmlParagraphs(…,
                        // true) turns that part back into markup whose first line is the heading
                        // and whose last line ends with an ellipsis. If nothing fits, only the
                        // title is shown.
                        data.htmlData = contentHtmlString.replace("chapatername", chapterTitle).replace("book_content", order.mPreReadValue).getBytes("utf-8");
                        // 提取指定高度内可容纳的内容
                        String preReadValue = mView.layoutCore.extractHtmlContentAbove(data, bottom);
                        if (!TextUtils.isEmpty(preReadValue)) {
                            preReadValue = toHtmlParagraphs(preReadValue, true);
                            html = htmlString.replace("book_content", preReadValue);
                        } else {
                            preReadValue = "<h1 class=\"text-title-1\">" + chapterTitle + "</h1>";
                            html = htmlString.replace("book_content", preReadValue);
                        }
                        onReadAwardAction(true);
                    }
                } else { // 预览接口还在等待
                    // Waiting state: built like the error state, but the hint is the plain dealing
                    // text with no link, and award recording is resumed.
                    html = "<p class=\"error_hint\" style=\"width:100%;height:" + halfScreenH5ListButtonBottomMarginPercent + "%;text-align:center;vertical-align: middle;color:text50color;font-size: 12px;zy-fontsize-adjust: fixed;\">" + APP.getString(R.string.dealing_tip) + "</p>";
                    data.htmlData = contentHtmlString.replace("chapatername", chapterTitle).replaceAll("book_content", "").getBytes("utf-8");
                    // 提取指定高度内可容纳的内容
                    String preReadValue = mView.layoutCore.extractHtmlContentAbove(data, bottom - DeviceInfor.DisplayHeight() * halfScreenH5ListButtonBottomMarginPercent / 100);
                    if (preReadValue != null) {
                        preReadValue = "<h1 class=\"text-title-1\">" + preReadValue + "</h1>";
                        html = htmlString.replaceAll("book_content", preReadValue + html);
                    } else {
                        preReadValue = "<h1 class=\"text-title-1\">" + chapterTitle + "</h1>";
                        html = htmlString.replaceAll("book_content", preReadValue + html);
                    }
                    onReadAwardAction(true);
                }
                // buildFeeHtml fills every remaining placeholder, using the same order for all
                // three states.
                html = buildFeeHtml(html, order, isVLayout, is711Layout);
            } else {
                // Without the read layout, the template gets its buttons first and then only the
                // chapter title in place of book_content.
                html = buildFeeHtml(htmlString, order, isVLayout, is711Layout);
                html = html.replaceAll("book_content", new StringBuffer().append("<h1 class=\"text-title-1\">").append(chapterTitle).append("</h1>").toString());
            }

            // htmlData first held the measuring document and is overwritten here with the final
            // page. Any exception, including a missing chapter, is logged and returns null instead
            // of a partial page.
            data.htmlData = html.getBytes("utf-8");
        } catch (Exception e) {
            LOG.e(e);
            data = null;
        }
        return data;
    }

    /**
     * Splits on newlines and drops empty lines. With needTitleTag, the first kept line becomes an
     * h1, and the last element loses its final character in favour of "...". Example: "T\nA.\nB."
     * gives <h1>T</h1><p>A.</p><p>B...</p>. Empty input returns null. loadChapPreRead calls this
     * with false, which wraps every line as a paragraph.
     */
    private String toHtmlParagraphs(String content, boolean needTitleTag) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String[] contentSplit = content.split("\n");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < contentSplit.length; i++) {
            String line = contentSplit[i];
            if (!TextUtils.isEmpty(line)) {
                if (needTitleTag && sb.length() <= 0) {
                    sb.append("<h1 class=\"text-title-1\">");
                    sb.append(line);
                    sb.append("</h1>");
                } else {
                    sb.append("<p class=\"bodytext\">");
                    // A single-character last line becomes just "...", because substring(0, 0) is
                    // empty.
                    if (needTitleTag && i == contentSplit.length - 1) {
                        sb.append(line.substring(0, line.length() - 1) + "...");
                    } else {
                        sb.append(line);
                    }
                    sb.append("</p>");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 构建订购html
     */
    private String buildFeeHtml(String htmlString, ReadOrder order, boolean isVLayout, boolean is711Layout) {
        // The price prefix is shown only to users with a token and only for a positive price.
        // chargingInfo.price 0.5 becomes "50", followed by the coins string and a space.
        String joinText = "";
        if (Account.getInstance().hasToken()) {
            if (order != null && order.chargingInfo != null && order.chargingInfo.price > 0) {
                joinText = (int) (order.chargingInfo.price * 100) + APP.getString(R.string.coins) + " ";
            }
        }

        // 激励广告
        htmlString = buildRewardHtml(order, htmlString);

        // 广告按钮
        if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mAdInfo != null
                && !TextUtils.isEmpty(order.mFeePreInfo.mAdInfo.mUrl) && !TextUtils.isEmpty(order.mFeePreInfo.mAdInfo.mName)) {
            // The ad button's href is mType + "@@" + mUrl, so the ad's type decides which
            // feeAction branch handles the click. A highlighted ad gets its own style and a red
            // text color, and any other ad gets 80 percent text color.
            String temp = htmlString.replaceAll("ad_button_is_show", "block")
                    .replaceAll("ad_button_text", order.mFeePreInfo.mAdInfo.mName)
                    .replaceAll(AD_BUTTON_HREF, order.mFeePreInfo.mAdInfo.mType + "@@" + order.mFeePreInfo.mAdInfo.mUrl);
            if (order.mFeePreInfo.mAdInfo.isLight) {
                temp = temp.replaceAll("ad_class_button_style", "ad_light_style").replaceAll("ad_a_color_button", "#FFE8554D");
            } else {
                temp = temp.replaceAll("ad_class_button_style", "ad_normal_style").replaceAll("ad_a_color_button", "text80color");
            }
            htmlString = temp;
        } else {
            htmlString = htmlString.replaceAll("ad_button_is_show", "none");
        }

        // 折扣
        if (order != null && order.mFeePreInfo != null && !TextUtils.isEmpty(order.mFeePreInfo.mTag)
                && !TextUtils.isEmpty(order.mFeePreInfo.mUrl)) {
            // recharge_discount_tag_is_show is replaced before recharge_discount_tag, which is its
            // prefix. The other order would turn the visibility placeholder into "<tag>_is_show".
            String temp = htmlString.replaceAll("recharge_discount_tag_is_show", "block")
                    .replaceAll("recharge_discount_tag", order.mFeePreInfo.mTag)
                    .replaceAll("recharge_discount_width", "7em")
                    .replaceAll("recharge_discounts", RECHARGE_DISCOUNT + "@@" + order.mFeePreInfo.mUrl);
            htmlString = temp;
        } else {
            htmlString = htmlString.replaceAll("recharge_discount_tag_is_show", "none");
        }
        // 最多处理前3条
        if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mAdList != null) {
            // Only the first three ad-list items are examined. The first text item, and the first
            // image item with a cached file, fill their placeholders; later items of the same type
            // find nothing left to replace.
            for (int i = 0; i < order.mFeePreInfo.mAdList.length && i <= 2; i++) {
                AdListItem item = order.mFeePreInfo.mAdList[i];
                if (item.mType.equals(TEXT_TYPE)) {
                    // In the 711 layout with an attached view, text items are skipped here.
                    // needShowReadVipBottomLayout returns the same item, and only for that layout.
                    if (!is711Layout || !isViewAttached()) {
                        String tempStr = htmlString.replaceAll("vip_enter_text", item.mContent)
                                .replaceAll("vip_enter_href", item.mType + "@@" + item.mUrl)
                                .replaceAll("vip_enter_is_show", "block");

                        if (isVLayout) {// 纵版展示指示
                            if (tempStr.contains("arrow.png")) {
                                tempStr = tempStr.replaceAll("arrow.png", "arrow_v.png");
                            }
                        }
                        htmlString = tempStr;
                    }
                } else if (item.mType.equals(IMAGE_TYPE) && FILE.isExist(PATH.getCachePath(item.mContent))) {// 图片位置本地缓存存在
                    // An image entry is used only when its file already exists in the local cache;
                    // otherwise its slot stays hidden.
                    String tempStr = htmlString.replaceAll("vip_default_banner_path", PATH.getCachePath(item.mContent))
                            .replaceAll("vip_ad_enter_href", item.mType + "@@" + item.mUrl)
                            .replaceAll("vip_ad_enter_is_show", "block");
                    htmlString = tempStr;
                }
            }
        }
        // Hides any entry area that was not filled above. After a successful fill these
        // placeholders are already gone, so these calls change nothing.
        htmlString = htmlString.replaceAll("vip_ad_enter_is_show", "none");
        htmlString = htmlString.replaceAll("vip_enter_is_show", "none");

        // Colors are formatted with Integer.toHexString: textBkColor gets its '#' here, while
        // textColor gets it where it is inserted. The paragraph color stays #3D372D unless the
        // font color's hex string is exactly 95938f.
        String textBkColor = "#" + Integer.toHexString(mView.configChanger.getRenderConfig().getBgColor());
        String textColor = Integer.toHexString(mView.configChanger.getRenderConfig().getFontColor());
        String pTextColor = "#3D372D";
        if (textColor.equals("95938f")) {
            pTextColor = textColor;
        }

        if (!is711Layout) {
            htmlString = htmlString.replaceAll("filevippath", getVipBannerPath(order));
        }
        // p_text_color must be replaced before text_color, which is a substring of it; otherwise
        // it would become "p_#…" and the paragraph color would be lost. The alpha arguments 4C, 7F
        // and CC are 76, 127 and 204 out of 255.
        htmlString = htmlString.replaceAll("filepath", PATH.getCacheDir())
                .replaceAll("fee_page_hint", APP.getString(R.string.book_pre_read_to_be_continued))
                .replaceAll("text30color", "#" + Util.colorChangeAlpha(textColor, "4C"))
                .replaceAll("text50color", "#" + Util.colorChangeAlpha(textColor, "7F"))
                .replaceAll("text80color", "#" + Util.colorChangeAlpha(textColor, "CC"))
                .replaceAll("p_text_color", "#" + pTextColor)
                .replaceAll("text_color", "#" + textColor)
                .replaceAll("bg_color", textBkColor);
        // Vertical layouts switch to the _v image variants and a 90% bottom container, and other
        // layouts keep the plain images at 85%. order_btn_bg is replaced in both branches, so the
        // file name always gains ".png".
        if (isVLayout) {
            htmlString = htmlString.replaceAll("order_btn_bg", "order_btn_bg_v.png");
            if (htmlString.contains("discount_hw_new.png")) {
                htmlString = htmlString.replaceAll("discount_hw_new.png", "discount_v.png");
            } else {
                htmlString = htmlString.replaceAll("discount.png", "discount_v.png");
            }
            htmlString = htmlString.replaceAll("bottom_bottom_container_width", "90%");
        } else {
            htmlString = htmlString.replaceAll("order_btn_bg", "order_btn_bg.png");
            htmlString = htmlString.replaceAll("bottom_bottom_container_width", "85%");
        }

        // Whole-book layout: a single button titled full-buy, with the optional price prefix,
        // highlighted only when no reward ad is shown. The batch row is hidden, and the
        // half-screen ad area appears when there is a reward ad. The discount tag appears over the
        // button only in the 711 layout.
        if (layoutType == FULL_BUY_LAYOUT) {// 全本购买的样式
            htmlString = htmlString.replaceAll("bottom_button_container_is_show", "block");// 下方按钮显示
            if (TextUtils.isEmpty(joinText)) {
                htmlString = htmlString.replaceAll("top_button_title", APP.getString(R.string.book_pre_read_full_buy));
            } else {
                htmlString = htmlString.replaceAll("top_button_title", joinText + APP.getString(R.string.book_pre_read_full_buy));
            }
            if (!hasRewardAd) {
                // tbtc is replaced as a literal with replace, not as a pattern. A highlighted
                // button gets the page background color as its text color, and a normal one gets
                // the font color.
                htmlString = htmlString.replaceAll("top_button_class", "light_button_style").replace("tbtc", textBkColor);
            } else {
                htmlString = htmlString.replaceAll("top_button_class", "normal_button_style").replace("tbtc", "#" + textColor);
            }
            htmlString = htmlString.replaceAll("more_chap_is_show", "none");
            htmlString = replaceRewardAdHtml(htmlString, true);
            htmlString = htmlString.replaceAll("left_right_margin", "28");// 按钮与页面两侧的间距

            htmlString = htmlString.replaceAll("pre_price_is_show", "none");
            if (is711Layout && order != null && order.mFeePreInfo != null && !TextUtils.isEmpty(order.mFeePreInfo.mTag)) {
                htmlString = htmlString.replaceAll("discountIsShow_top", "block");
                htmlString = htmlString.replaceAll("discountText_top", order.mFeePreInfo.mTag);
            } else {
                htmlString = htmlString.replaceAll("discountIsShow_top", "none");
            }
        } else if (layoutType == FEE_UNIT_READ_BEAN) {
            // 711 per-chapter layout: price, balance, coupon and the auto-buy checkbox come from
            // mFeePreInfo. Up to two server buttons are shown, the top one from button 0 and the
            // batch row from button 1.
            if (is711Layout) {
                if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mFeeButtons != null) {
                    if (order.mFeePreInfo.mPrice != null) {
                        htmlString = htmlString.replaceAll("fee_pre_price", order.mFeePreInfo.mPrice);
                    }
                    if (order.mFeePreInfo.mAmount != null) {
                        // When a coupon amount exists, it is cut out of the balance text and shown
                        // separately: mAmount "30 5" with coupon "5" leaves "30 ". The three
                        // placeholders are replaced longest first, because each shorter one is a
                        // prefix of the longer.
                        String balance = order.mFeePreInfo.mAmount;
                        if (TextUtils.isEmpty(order.mFeePreInfo.mConponAmout)) {
                            htmlString = htmlString.replaceAll("fee_pre_balance_quan_is_show", "none");
                            htmlString = htmlString.replaceAll("fee_pre_balance_quan", "");
                        } else {
                            balance = balance.replace(order.mFeePreInfo.mConponAmout, "");
                            htmlString = htmlString.replaceAll("fee_pre_balance_quan_is_show", "block");
                            htmlString = htmlString.replaceAll("fee_pre_balance_quan", order.mFeePreInfo.mConponAmout);
                        }
                        htmlString = htmlString.replaceAll("fee_pre_balance", balance);
                    }
                    // 是否自动购买
                    if (!order.mFeePreInfo.mAutoBuySwitch) {
                        // The template defaults to the checked image and AUTO_BUY_CHECK_ON. An off
                        // switch rewrites both, so the href tells feeAction which way to toggle.
                        htmlString = htmlString.replaceAll("read_fee_auto_buy2.png", "read_fee_auto_buy1.png");
                        htmlString = htmlString.replaceAll(AUTO_BUY_CHECK_ON, AUTO_BUY_CHECK_OFF);
                    }
                    htmlString = htmlString.replaceAll("pre_price_is_show", "block");
                    // An order with an empty button array hides the whole button container.
                    if (order.mFeePreInfo.mFeeButtons.length >= 1) {
                        htmlString = htmlString.replaceAll("bottom_button_container_is_show", "block");
                        FeeButton button = order.mFeePreInfo.mFeeButtons[0];
                        // A button is highlighted only when the server flags it and no reward ad
                        // is shown.
                        if (button.isLight && !hasRewardAd) {
                            htmlString = htmlString.replaceAll("top_button_class", "light_button_style").replace("tbtc", textBkColor);
                        } else {
                            htmlString = htmlString.replaceAll("top_button_class", "normal_button_style").replace("tbtc", "#" + textColor);
                        }
                        htmlString = htmlString.replaceAll("top_button_title", button.mName);
                        htmlString = htmlString.replaceAll(CHAPTER_ORDER, button.mType + "@@" + button.mUrl);
                        // discountIsShow_top and discountText_top are replaced before the bare
                        // discountIsShow and discountText below, which are their prefixes.
                        // Reversing the order would corrupt the _top placeholders.
                        if (!TextUtils.isEmpty(button.mDesc) && button.mName != null) {
                            htmlString = htmlString.replaceAll("discountIsShow_top", "block");
                            htmlString = htmlString.replaceAll("discountText_top", button.mDesc);
                        } else {
                            htmlString = htmlString.replaceAll("discountIsShow_top", "none");
                        }
                    } else {
                        htmlString = htmlString.replaceAll("bottom_button_container_is_show", "none");
                    }
                    // With a second button, the batch row is shown and the half-screen reward area
                    // stays hidden. With only one button, the batch row is hidden and the
                    // half-screen area is shown when a reward ad exists.
                    if (order.mFeePreInfo.mFeeButtons.length >= 2) {
                        FeeButton button = order.mFeePreInfo.mFeeButtons[1];
                        if (button.isLight && !hasRewardAd) {
                            htmlString = htmlString.replaceAll("bottom_button_class", "light_button_style").replace("bbtc", textBkColor);
                        } else {
                            htmlString = htmlString.replaceAll("bottom_button_class", "normal_button_style").replace("bbtc", "#" + textColor);
                        }
                        htmlString = htmlString.replaceAll("more_chap_is_show", "block");
                        htmlString = replaceRewardAdHtml(htmlString, false);
                        htmlString = htmlString.replaceAll("fee_page_download_more", button.mName);
                        htmlString = htmlString.replaceAll(BATCH_ORDER, button.mType + "@@" + button.mUrl);
                        if (!TextUtils.isEmpty(button.mDesc) && button.mName != null) {
                            htmlString = htmlString.replaceAll("discountIsShow", "block");
                            htmlString = htmlString.replaceAll("discountText", button.mDesc);
                        } else {
                            htmlString = htmlString.replaceAll("discountIsShow", "none");
                        }
                    } else {
                        htmlString = htmlString.replaceAll("more_chap_is_show", "none");
                        htmlString = replaceRewardAdHtml(htmlString, true);
                    }
                } else {
                    // Without fee buttons, neither the buttons nor the price block are shown.
                    htmlString = htmlString.replaceAll("bottom_button_container_is_show", "none");
                    htmlString = htmlString.replaceAll("pre_price_is_show", "none");
                }
                htmlString = htmlString.replaceAll("left_right_margin", "3");// 按钮与页面两侧的间距
            } else {
                // Non-711 per-chapter layout: fixed titles are used, with "download chapter" when
                // there is no price prefix and "buy chapter" after the prefix. The batch-buy row
                // is always shown.
                htmlString = htmlString.replaceAll("pre_price_is_show", "none");
                htmlString = htmlString.replaceAll("bottom_button_container_is_show", "block");
                htmlString = htmlString.replaceAll("fee_page_download_more", APP.getString(R.string.book_pre_read_batch_buy));// 批量购买
                if (TextUtils.isEmpty(joinText)) {
                    htmlString = htmlString.replaceAll("top_button_title", APP.getString(R.string.book_pre_read_download_chapter));// 下载本章
                } else {
                    htmlString = htmlString.replaceAll("top_button_title", joinText + APP.getString(R.string.book_pre_read_buy_chapter));// 购买本章
                }
                htmlString = htmlString.replaceAll("more_chap_is_show", "block");
                htmlString = replaceRewardAdHtml(htmlString, false);
                htmlString = htmlString.replaceAll("left_right_margin", "3");// 按钮与页面两侧的间距
            }
        } else {
            // Any other layoutType shows no buttons and no price block.
            htmlString = htmlString.replaceAll("bottom_button_container_is_show", "none");
            htmlString = htmlString.replaceAll("left_right_margin", "3");
            htmlString = htmlString.replaceAll("pre_price_is_show", "none");
        }

        if (!is711Layout) {
            // The chargingInfo discount text is used only outside the 711 layout. There the
            // discount comes from the fee buttons instead.
            if (order != null && order.chargingInfo != null && !TextUtils.isEmpty(order.chargingInfo.discountInfo)) {
                htmlString = htmlString.replaceAll("discountTextIsShow", "block");
                htmlString = htmlString.replaceAll("discountText", order.chargingInfo.discountInfo);
            } else {
                htmlString = htmlString.replaceAll("discountTextIsShow", "none");
            }
        }
        return htmlString;
    }

    private String buildRewardHtml(ReadOrder order, String html) {
        // In healthy mode the reward ad is switched off and the page is returned unchanged.
        if (DBUtils.isHealthyMode()) { // 如果是健康模式
            hasRewardAd = false;
            return html;
        }
        // All four parts of the order are required. Without them, hasRewardAd and the page are
        // left as they were.
        if (order != null && order.chargingInfo != null && order.downloadInfo != null && order.mFeePreInfo != null) {
            // isOpenApi is the stored switch, on by default. isShelf is true only when the
            // reward-ad type is 1.
            boolean isOpenApi = SPHelperTemp.getInstance().getBoolean("hw_reward_config_switch", true);
            int adType = AdManager.getRewardAdType();
            boolean isShelf;
            if (adType == 1) {
                isShelf = true;
            } else {
                isShelf = false;
            }
            LOG.D(TAG, "shouldShowRewardAd 是否在书库中 = " + isShelf + " , 总开关 = " + isOpenApi);
            // mAmount "12 阅饼" and "12阅饼" both become "12", and mConponAmout "5代金券" becomes "5". A
            // value that is still not a plain integer, or a null amount, throws out of this
            // method, and getFeeHtml then returns null.
            String yuE = order.mFeePreInfo.mAmount.trim();
            LOG.E(TAG, "yuE = " + yuE);
            if (yuE.contains(" ") && yuE.contains("阅饼")) {// 阅饼前面有空格
                yuE = yuE.substring(0, yuE.indexOf("阅")).trim();
            } else if (yuE.contains("阅饼")) {
                yuE = yuE.replace("阅饼", "");
            }
            LOG.E(TAG, "yuE after = " + yuE);

            String comPon = order.mFeePreInfo.mConponAmout.trim();
            if (comPon.contains("代金券")) {
                comPon = comPon.replace("代金券", "");
            }
            LOG.E(TAG, "compon after = " + comPon);

            // 阅饼或代金券任一大于20
            boolean isBigger20 = (Integer.valueOf(yuE).intValue() > 20 || Integer.valueOf(comPon).intValue() > 20);

            // Reward texts are requested in two cases. The first: a chapter priced in unit 20 with
            // a positive fee type, neither balance nor coupon above 20, the switch on, and neither
            // able to pay. The second: the switch off and type 1. Example: balance 10, coupon 0
            // and price 15 are both at most 20 and neither reaches 15, so the request goes out.
            if ((order.downloadInfo.feeUnit == 20 && order.chargingInfo.feeType > 0 && !isBigger20 && isOpenApi && isEnoughToPay(order, yuE, comPon))
                    || !isOpenApi && isShelf) {
                Proxy proxyAd = ProxyFactory.createProxy(BAdProxy.class);
                if (proxyAd != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("reward_video_action", 101);
                    // The reply only stores the texts. The page being built now still uses the
                    // stored values, so new texts appear from the next build.
                    proxyAd.transact(bundle, new Callback() {
                        @Override
                        public void onReply(Bundle bundle, Object... args) {// proxy回调函数
                            if (isViewAttached() && mView.bookProvider != null) {
                                if (bundle != null) {
                                    rewardText = bundle.getString("reward_text", null);
                                    rewardRule = bundle.getString("reward_rule", null);
                                    rewardChapterAmount = bundle.getInt("reward_chapter_amount", 0);
                                    rewardShowToast = bundle.getBoolean("reward_show_toast", false);
                                    LOG.E(TAG, "Text : " + rewardText + " , rule : " + rewardRule + " , mShowToast : " + rewardShowToast);
                                }
                            }
                        }
                    });

                }
            }
            // Uses whatever texts are stored, including ones kept from an earlier chapter. When
            // the offer is shown, a V018 event with type 1 is reported; the click reports type 2.
            if (TextUtils.isEmpty(rewardText) || TextUtils.isEmpty(rewardRule)) {// 是否需要展示
                hasRewardAd = false;
            } else {
                hasRewardAd = true;

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "1");
                map.put("contentID", getBookId());
                map.put("chapterID", String.valueOf(getChapterIndex()));
                map.put("chapterName", getView().getCurChapterName());
                map.put("adPos", "9");
                HuaweiEventReporter.onEvent(APP.getCurrActivity(), "V018", map, true);

                html = html.replaceAll("rewardText", rewardText);
            }
        }
        return html;
    }

    // 余额和代金券都低于章节价格时返回 true，数据缺失或无法解析时也返回 true
    private boolean isEnoughToPay(ReadOrder order, String balance, String coupon) {
        // Worked example: price "15阅饼" parses to 15. A balance of "20" gives false, while a
        // balance of "10" with coupon "0" keeps true. A parse error is swallowed and leaves true.
        String price = "";
        boolean result = true;
        if (order != null && order.mFeePreInfo != null && !TextUtils.isEmpty(order.mFeePreInfo.mPrice)
                && !TextUtils.isEmpty(balance) && !TextUtils.isEmpty(coupon)) {
            try {
                price = order.mFeePreInfo.mPrice.replace("阅饼", "").trim();
                if (Integer.parseInt(balance.trim()) >= Integer.parseInt(price)
                        || Integer.parseInt(coupon.trim()) >= Integer.parseInt(price)) {
                    result = false;
                }
            } catch (Throwable e) {
            }
        }
        LOG.E(TAG, "enougthPay: 当前价格是 " + price + " ; 阅饼 " + balance + " ; 代金券 " + coupon + " ; 是否足够支付 " + result);
        return result;
    }

    // 根据是否有激励广告替换半屏/全屏广告区域的显示
    private String replaceRewardAdHtml(String htmlText, boolean showHalfScreenAd) {
        // Without a reward ad, both ad areas are hidden and fbtc is left in place.
        if (!hasRewardAd) {
            return htmlText.replaceAll("full_screen_ad_is_show", "none").replaceAll("half_screen_ad_is_show", "none");
        }
        String bgColor = "#" + Integer.toHexString(mView.configChanger.getRenderConfig().getBgColor());
        // Showing the half-screen area also hides the full-screen ad and its discount. Otherwise
        // only the half-screen area is hidden, and the full-screen placeholders are left to the
        // template.
        if (showHalfScreenAd) {
            htmlText = htmlText.replaceAll("half_screen_ad_is_show", "block")
                    .replaceAll("full_screen_discount_is_show", "none")
                    .replaceAll("full_screen_ad_is_show", "none");
        } else {
            htmlText = htmlText.replaceAll("half_screen_ad_is_show", "none");
        }
        return htmlText.replace("fbtc", bgColor);
    }

    public String getCurrentChapterId() {
        // fetchVipBuy sends this id with the VIP request.
        return String.valueOf(getView().getCurChapterItemId());
    }

    /**
     * 加载章节试读内容
     */
    public void loadChapPreRead(final String bookId, final ReadOrder order) {
        // Only orders with a preview url are loaded. The reply becomes plain paragraphs, with no
        // heading and no ellipsis, so that getFeeHtml can cut it to the page later.
        if (order != null && order.downloadInfo != null && !TextUtils.isEmpty(order.downloadInfo.chapterPreReadUrl)) {
            String url = order.downloadInfo.chapterPreReadUrl;
            CachedHttpRequest requestJson = new CachedHttpRequest();
            requestJson.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest task, int eventType, final Object param) {
                    // 0: 请求失败, 5: 请求完成
                    switch (eventType) {
                        case 0:
                            // Failure sends message 90072 with the book id as an int and the
                            // chapter id. bookId must therefore be numeric.
                            APP.sendMessage(90072, Integer.parseInt(bookId), order.downloadInfo.chapterId);
                            break;
                        case 5:
                            if (param != null && param instanceof String && ORDER_CACHE != null) {
                                // The order is stored under book id plus downloadInfo.chapterId,
                                // the 1-based number that getFeeHtml looks up. The view is then
                                // told to refresh that chapter's fee page and the related bottom
                                // bars.
                                order.mPreReadValue = toHtmlParagraphs((String) param, false);
                                String key = bookId + order.downloadInfo.chapterId;
                                ORDER_CACHE.remove(key);
                                ORDER_CACHE.put(key, order);
                                if (mView != null) {
                                    mView.refreshFeeHtml(order.downloadInfo.chapterId);
                                    mView.judgeShowBorrowBottom(order.downloadInfo.chapterId);
                                    mView.handleChapPreReadEvent(false, order, "");
                                    mView.handleOffsetCouponEvent(false, order);
                                }
                            } else {
                                APP.sendMessage(90072, Integer.parseInt(bookId), order.downloadInfo.chapterId);
                            }
                            break;
                    }
                }
            });
            requestJson.getUrlString(url);
        }
    }

    /**
     * 获取vip引导悬浮消息数据
     */
    public void getUserOpenVipData(final String bookId) {
        // Runs only when the top info bar is enabled. Cached data wins first. A request already in
        // flight then suppresses another. Otherwise the requesting flag is set before fetching and
        // cleared by either listener outcome.
        if (!TextUtils.isEmpty(bookId) && ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar) {
            // 检查是否已经有缓存数据
            FloatMessageData.FloatMessageBean cachedData = FloatMessageCache.getInstance().getCachedData(bookId);
            if (cachedData != null) {
                vipGuideData = cachedData;
                LOG.D(TAG, "getUserOpenVipData: 使用缓存数据，bookId=" + bookId + "__isShow:" + cachedData.isShow);
                return;
            }

            // 检查是否正在请求中，避免重复请求
            if (FloatMessageCache.getInstance().isRequesting(bookId)) {
                LOG.D(TAG, "getUserOpenVipData: 正在请求中，跳过重复请求，bookId=" + bookId);
                return;
            }

            // 设置请求状态
            FloatMessageCache.getInstance().setRequestingStatus(bookId, true);

            // The fetcher and its listener are created once, so the listener keeps the bookId of
            // the first call.
            if (guideVipFetcher == null) {
                guideListener = new GuideVipFetcher.LoadListener() {
                    @Override
                    public void onLoadSuccess(FloatMessageData.FloatMessageBean vipInfo) {
                        // 缓存获取到的数据
                        FloatMessageCache.getInstance().cacheData(bookId, vipInfo);
                        // Only vipGuideData is filled here. Nothing appears until
                        // checkShowFloatMessage runs.
                        vipGuideData = vipInfo;
                        FloatMessageCache.getInstance().setRequestingStatus(bookId, false);
                        LOG.D(TAG, "getUserOpenVipData: 请求成功并缓存数据，bookId=" + bookId);
                    }

                    @Override
                    public void onLoadFail() {
                        // 请求失败，清除请求状态
                        FloatMessageCache.getInstance().setRequestingStatus(bookId, false);
                        vipGuideData = null;
                        LOG.D(TAG, "getUserOpenVipData: 请求失败，bookId=" + bookId);
                    }

                };
                guideVipFetcher = new GuideVipFetcher(guideListener);
            }
            guideVipFetcher.fetchGuideVIP(bookId);
            LOG.D(TAG, "getUserOpenVipData: 发起网络请求，bookId=" + bookId);
        } else {
            LOG.D(TAG, "getUserOpenVipData: 开关没打开或bookId=" + bookId);
        }
    }

    public FloatMessageData.FloatMessageBean vipGuideData;
    public GuideVipFetcher guideVipFetcher;
    public GuideVipFetcher.LoadListener guideListener;


    public boolean isPublishBook() {
        LOG.E("publish_book", "判断是否是出版书: " + publishState);
        return publishState == 1;
    }

    public void justIsPublish() {
        // Example: the stored string "100Y,200N" is searched as ",100Y,200N". Book 200 matches
        // ",200N" and gets -1, and book 100 matches ",100Y" and gets 1. The leading comma prevents
        // book 00 from matching.
        String bookStates = SPHelperTemp.getInstance().getString("book_ad_ispublish", "");
        LOG.E("publish_book", "bookStates: " + bookStates);
        // book_ad_ispublish is one string holding book ids each followed by Y or N, matched as
        // whole entries.
        if (!TextUtils.isEmpty(bookStates) && bookStates.contains(getBookId())) {
            if (("," + bookStates).contains("," + getBookId() + "Y")) {
                publishState = 1;
            } else if (("," + bookStates).contains("," + getBookId() + "N")) {
                publishState = -1;
            }
        }
        LOG.E("publish_book", "isPublishBook: " + (publishState == 1));
        // States 0 and 2 both start a query. State 2 marks the query as pending until the callback
        // sets 1 or -1.
        if (publishState != -1 && publishState != 1) {
            publishState = 2;
            AdManager.justIsPublish(getBookId(), new AdManager.PublishCallback() {

                @Override
                public void isPublish(boolean isPublish) {
                    publishState = isPublish ? 1 : -1;
                }
            });
        }
    }

    public void getRewardAdConfig() {
        // Fine books, published books and isZYEpub books use one pair of cost arguments. Other
        // books use a set chosen by FreeModeController.isPaidBook and, for paid books, the current
        // free mode. Until justIsPublish's answer arrives, isPublishBook is false, so a published
        // book is configured as an ordinary one.
        if ((mView != null && mView.isFineBook()) || isPublishBook() ||
                (mView != null && mView.isZYEpub())) {// 精品书、出版书、zy的epub
            AdManager.getBookRewardAdConfigCost(getBookId(), 21, 22);
            return;
        }
        if (FreeModeController.getInstance().isPaidBook(getBookId())) {
            AdManager.getBookRewardAdConfigCost(getBookId(), PluginRely.isCurrentFreeMode() ? 16 : 14, 24);
        } else {
            AdManager.getBookRewardAdConfigCost(getBookId(), 13, 23, 24);
        }
    }

    public void reGetRewardAdConfigIfNeed() {
        // Fetches the reward-ad config again only while the ad type is still -1. The publish check
        // runs only if it was never started.
        if (AdManager.getRewardAdType() == -1) {
            getRewardAdConfig();
        }
        if (publishState == 0) {
            justIsPublish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Code 1 reaches the award manager once the view exists.
        onReadAwardAction(1, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Code 2 is sent on every resume, unlike onReadAwardAction(true), which needs
        // readAwardPaused.
        onReadAwardAction(2, null);
        if (getView() != null) {
            // Turning the top info bar off removes the float view, and it is not added again here.
            if (!ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar) {// 关闭常显开关

                if (floatMessageView != null) {
                    if (floatMessageView.getParent() != null) {
                        ((ViewGroup) floatMessageView.getParent()).removeView(floatMessageView);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatMessageView != null) {
            if (floatMessageView.getParent() != null) {
                ((ViewGroup) floatMessageView.getParent()).removeView(floatMessageView);
            }
        }
        floatMessageView = null;
        // The float-message manager is destroyed together with the presenter.
        FloatMessageManager.getFloatMessageManager().destroy();
    }

    public void fetchVipBuy() {
        // Once vipInfo is cached it is shown directly. Both listener outcomes switch to the UI
        // thread before calling showVipBuy.
        if (vipInfo == null) {
            if (vipFetcher == null) {
                vipLoadListener = new ReadBookFetcher.LoadCallback() {
                    @Override
                    public void onLoadSuccess(BookPurchaseInfo info) {
                        vipInfo = info;
                        IreaderApplication.getInstance().runOnUiThread(() -> {
                            showVipBuy(vipInfo);
                        });
                    }

                    @Override
                    public void onLoadFail() {
                        IreaderApplication.getInstance().runOnUiThread(() -> {
                            showVipBuy(null);
                        });
                    }
                };
                vipFetcher = new ReadBookFetcher(vipLoadListener);
            }
            vipFetcher.fetchVip(getBookId(), getCurrentChapterId());
        } else {
            showVipBuy(vipInfo);
        }
    }

    /**
     * Routes a clicked href from the fee page. An href looks like "api_command@@<url>": the prefix
     * picks the action and the part after @@ is the url. chapIndex is the 1-based chapter number
     * used in cache keys. Returns false when the view is detached, when the prefix is unknown
     * (recharge_discount, for example), or when an api_command href carries no url.
     */
    public boolean feeAction(String chapterBuyType, int chapIndex) {
        if (!isViewAttached()) {
            return false;
        }
        // Only the cached order changes. The page is rebuilt so that the checkbox and its href
        // flip.
        if (chapterBuyType.equals(AUTO_BUY_CHECK_ON)) {// 取消自动购买并刷新页面
            String key = mView.getBookId() + chapIndex;
            ReadOrder order = ORDER_CACHE.get(key);
            if (order != null && order.mFeePreInfo != null) {
                order.mFeePreInfo.mAutoBuySwitch = false;
                mView.refreshFeeHtml(chapIndex);
            }
            return true;
        } else if (chapterBuyType.equals(AUTO_BUY_CHECK_OFF)) {// 开启自动购买并刷新页面
            String key = mView.getBookId() + chapIndex;
            ReadOrder order = ORDER_CACHE.get(key);
            if (order != null && order.mFeePreInfo != null) {
                order.mFeePreInfo.mAutoBuySwitch = true;
                mView.refreshFeeHtml(chapIndex);
            }
            return true;
        } else if (chapterBuyType.startsWith(API_COMMAND)) {// 单章购买
            // split keeps only the text between the first and second @@, so a url containing @@ is
            // cut at that point.
            String[] type = chapterBuyType.split("@@");
            if (type.length > 1 && !TextUtils.isEmpty(type[1])) {
                // New accounts may buy without a token. Anyone else needs an account and a token,
                // or is sent to login.
                if (PluginRely.isNewAccount() || (Account.getInstance().hasAccount() && Account.getInstance().hasToken())) {
                    requestBuyChapter(type[1], chapIndex);
                    // 埋点
                    String key = mView.getBookId() + chapIndex;
                    ReadOrder order = ORDER_CACHE.get(key);
                    // Tracking runs after the purchase request has started. It records the
                    // auto-buy choice, whether a reward video has been watched, and the highlight
                    // state of the matching button.
                    if (order != null && order.mFeePreInfo != null) {
                        EventMapData eventMapData = new EventMapData();
                        eventMapData.page_type = "reading";
                        eventMapData.page_key = mView.getBookId();
                        eventMapData.page_name = mView.getBookName();
                        eventMapData.cli_res_type = "button";
                        eventMapData.cli_res_name = "单章";
                        HashMap<String, String> extMap = new HashMap<String, String>();
                        extMap.put("is_buy", order.mFeePreInfo.mAutoBuySwitch ? "1" : "2");
                        extMap.put("type", "inset_page");
                        extMap.put("buy_type", "buy");
                        if (APP.mIsSeeVideo) {// 是否看过激励视频
                            extMap.put("see_video", "1");
                        } else {
                            extMap.put("see_video", "2");

                        }
                        EventTracker.addAdSource(extMap, "video_book");
                        FeeButton btn = findFeeButton(type[1], chapIndex);
                        if (btn != null) {
                            extMap.put("button_type", btn.isLight ? "selected" : "unselected");
                        }
                        eventMapData.ext = extMap;
                        Util.clickEvent(eventMapData);
                    }
                } else {// 弹出登录
                    LoginManager4.login(mView.getActivity());
                }
                return true;
            }
        } else if (chapterBuyType.startsWith(API_POP)) {// 活动弹窗
            String[] type = chapterBuyType.split("@@");
            if (type.length > 1 && !TextUtils.isEmpty(type[1])) {
                if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
                    showActivityDialog(type[1], chapIndex);
                } else {// 弹出登录
                    LoginManager4.login(mView.getActivity());
                }
            }
            return true;
        } else if (chapterBuyType.startsWith(HALF_H5)) {// 半屏购买页
            String[] type = chapterBuyType.split("@@");
            if (type.length > 1 && !TextUtils.isEmpty(type[1])) {
                if (PluginRely.isNewAccount() || (Account.getInstance().hasAccount() && Account.getInstance().hasToken())) {
                    // Needs a network connection; otherwise a no-network toast is shown.
                    if (PluginRely.getNetTypeImmediately() != -1) {
                        Intent intent = new Intent(mView.getActivity(), ActivityFee.class);
                        String url = type[1];
                        // 是否自动购买
                        String key = mView.getBookId() + chapIndex;
                        ReadOrder order = ORDER_CACHE.get(key);
                        if (order != null && order.mFeePreInfo != null) {
                            // '&' is appended, so the url must already carry a query. A switch
                            // that is on adds "&nextChapterAutoBuy=1".
                            url += "&nextChapterAutoBuy=" + (order.mFeePreInfo.mAutoBuySwitch ? 1 : 0);
                        }
                        intent.putExtra("feeUrl", url);
                        intent.putExtra("start_from", 1);
                        // Opens the purchase page with request code 4096, slides it in from the
                        // bottom, and marks the fragment with setOnSerializedEpubPackOrder(true).
                        mView.startActivityForResult(intent, 4096);
                        Util.overridePendingTransition(mView.getActivity(), R.anim.slide_in_bottom_500, 0);
                        if (isViewAttached() && getView() != null) {
                            getView().setOnSerializedEpubPackOrder(true);
                        }
                        // 埋点
                        if (order != null && order.mFeePreInfo != null) {
                            // Tracking and preview events depend on the matching button's name,
                            // compared with literal server strings. Batch-buy and recharge-buy
                            // each send a click. Batch, recharge and one-click purchase also
                            // notify handleChapPreReadEvent.
                            FeeButton btn = findFeeButton(type[1], chapIndex);
                            if (btn != null && "批量购买".equals(btn.mName)) {
                                EventMapData eventMapData = new EventMapData();
                                eventMapData.page_type = "reading";
                                eventMapData.page_key = mView.getBookId();
                                eventMapData.page_name = mView.getBookName();
                                eventMapData.cli_res_type = "button";
                                eventMapData.cli_res_name = "批量购买";
                                HashMap<String, String> extMap = new HashMap<String, String>();
                                extMap.put("type", "inset_page");
                                if (APP.mIsSeeVideo) {// 是否看过激励视频
                                    extMap.put("see_video", "1");
                                } else {
                                    extMap.put("see_video", "2");
                                }
                                extMap.put("button_type", btn.isLight ? "selected" : "unselected");
                                eventMapData.ext = extMap;
                                Util.clickEvent(eventMapData);

                                if (mView != null) {
                                    mView.handleChapPreReadEvent(true, order, btn.mName);
                                }
                            }
                            if (btn != null && "充值购买本章".equals(btn.mName)) {
                                EventMapData eventMapData = new EventMapData();
                                eventMapData.page_type = "reading";
                                eventMapData.page_key = mView.getBookId();
                                eventMapData.page_name = mView.getBookName();
                                eventMapData.cli_res_type = "button";
                                eventMapData.cli_res_name = "单章";
                                HashMap<String, String> extMap = new HashMap<String, String>();
                                extMap.put("is_buy", order.mFeePreInfo.mAutoBuySwitch ? "1" : "2");
                                extMap.put("type", "inset_page");
                                extMap.put("buy_type", "recharge");

                                if (APP.mIsSeeVideo) {// 是否看过激励视频
                                    extMap.put("see_video", "1");
                                } else {
                                    extMap.put("see_video", "2");

                                }
                                EventTracker.addAdSource(extMap, "video_book");

                                extMap.put("button_type", btn.isLight ? "selected" : "unselected"); // 是否突出显示
                                eventMapData.ext = extMap;
                                Util.clickEvent(eventMapData);
                            }
                            if (btn != null && ("充值购买本章".equals(btn.mName) || "一键购买本章".equals(btn.mName))) {
                                if (mView != null) {
                                    mView.handleChapPreReadEvent(true, order, btn.mName);
                                }
                            }
                        }
                    } else {
                        APP.showToast(APP.getString(R.string.tip_no_Net));
                    }
                } else {// 弹出登录
                    LoginManager4.login(mView.getActivity());
                }
            }
            return true;
        } else if (chapterBuyType.startsWith(FULL_H5)) {
            String[] type = chapterBuyType.split("@@");
            if (type.length > 1 && !TextUtils.isEmpty(type[1])) {
                // The url opens first. Tracking follows only if the url equals the decoded ad url
                // of the cached order, and any error there is only logged.
                PageRouter.startActivityOrFragmentForResult(true, mView.getActivity(), type[1], null,
                        -1, true);
                // 埋点
                try {
                    String key = mView.getBookId() + chapIndex;
                    ReadOrder order = ORDER_CACHE.get(key);
                    if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mAdInfo != null) {
                        String name = order.mFeePreInfo.mAdInfo.mName;
                        if (!TextUtils.isEmpty(name)) {
                            if (type[1].equals(UrlCodec.decode(order.mFeePreInfo.mAdInfo.mUrl, "utf-8"))) {
                                EventMapData eventMapData = new EventMapData();
                                eventMapData.page_type = "reading";
                                eventMapData.page_key = mView.getBookId();
                                eventMapData.page_name = mView.getBookName();
                                eventMapData.cli_res_type = "inset_page";
                                eventMapData.cli_res_name = name;
                                HashMap<String, String> extMap = new HashMap<String, String>();
                                extMap.put("type", "inset_page");
                                eventMapData.ext = extMap;
                                Util.clickEvent(eventMapData);
                            }
                        }
                    }
                } catch (Throwable e) {
                    LOG.E("log", e.getMessage());
                }
            }
            return true;
        } else if (chapterBuyType.startsWith(VIDEO_AD)) {
            // The reward-ad button passes chapIndex, so the order lookup in onRewardAdClick uses
            // the same 1-based key.
            onRewardAdClick(chapIndex);
            return true;
        } else if (chapterBuyType.startsWith(TEXT_TYPE) || chapterBuyType.startsWith(IMAGE_TYPE)) {// VIP入口
            String[] type = chapterBuyType.split("@@");
            if (type.length > 1 && !TextUtils.isEmpty(type[1])) {
                PageRouter.startActivityOrFragmentForResult(true, mView.getActivity(), type[1], null,
                        -1, true);
            }
            return true;
        } else if (chapterBuyType.startsWith(VIDEO_DES)) { // 视频激励说明
            // The rule text arrives with literal backslash-n sequences, which become real line
            // breaks here. The dialog's only button does nothing beyond closing it.
            String temp = rewardRule.replace("\\n", "\n");
            APP.showDialog(APP.getString(R.string.dialog_read_order_title), temp,
                    R.array.i_know_btn_d, new IDefaultFooterListener() {

                        @Override
                        public void onEvent(int which, Object msg) {
                        }
                    }, null);
            return true;
        }
        return false;
    }

    /**
     * 激励视频按钮点击
     */
    private void onRewardAdClick(int chapterId) {
        // When rewardShowToast is set, the click only shows a toast and nothing is reported.
        if (rewardShowToast) {
            PluginRely.showToast(R.string.reward_ad_toast);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "2");
            map.put("contentID", getBookId());
            map.put("chapterID", String.valueOf(getChapterIndex()));
            map.put("chapterName", getView().getCurChapterName());
            map.put("adPos", "9");
            HuaweiEventReporter.onEvent(APP.getCurrActivity(), "V018", map, true);
            // An empty stored config opens the welfare page with the reward texts. Otherwise the
            // ad proxy is asked to show its half page, with action 102 and the stored
            // auto-download flag.
            String config = SPHelperTemp.getInstance().getString("video_book_half_app_list_down_config", "");
            if (mView != null) {
                String key = mView.getBookId() + chapterId;
                ReadOrder order = ORDER_CACHE.get(key);

                // When rewardText is still null, a fixed fallback label is reported with the
                // preview event.
                String side = rewardText != null ? rewardText : "下应用免费阅";
                mView.handleChapPreReadEvent(true, order, side);
            }
            if (TextUtils.isEmpty(config)) {// 打开福利页
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_order_download", true);
                bundle.putString("order_text", rewardText);
                bundle.putString("book_id", getBookId());
                bundle.putInt("reward_chapter_amount", rewardChapterAmount);
                bundle.putString("chapter_index", String.valueOf(getChapterIndex()));
                PluginRely.startActivityOrFragment(APP.getCurrActivity(), APP.getString(R.string.url_welfare_index), bundle);
            } else { // 走半屏页面
                Proxy proxyAd = ProxyFactory.createProxy(BAdProxy.class);
                if (proxyAd != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("reward_video_action", 102);
                    bundle.putBoolean("param_auto_dl", SPHelperTemp.getInstance().getBoolean("KEY_SP_ORDER_AUTO_DOWN_LOAD", false));// 是否自动下载
                    bundle.putString("param_action", "show_half_page");
                    bundle.putInt("param_source_from", 1);
                    bundle.putString("chapter_index", String.valueOf(getChapterIndex()));
                    bundle.putString("book_id", getBookId());
                    proxyAd.transact(bundle, null);
                }
            }
        }

    }

    /**
     * 播放激励视频
     */
    private void showRewardVideo() {
        // Asks the ad proxy to play a reward video for the current book and chapter, with action
        // 100.
        Proxy proxyBAd = ProxyFactory.createProxy(BAdProxy.class);
        if (proxyBAd != null) {
            Bundle bundleUp = new Bundle();
            bundleUp.putInt("reward_video_action", 100);
            bundleUp.putString("reward_video_position", "video_book");
            bundleUp.putString("reward_video_book_id", getBookId());
            bundleUp.putString("reward_video_book_name", getBookName());
            bundleUp.putString("reward_video_chapter_index", String.valueOf(getChapterIndex()));
            proxyBAd.transact(bundleUp, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... args) {// proxy回调函数
                    // After the proxy replies, the video is marked as watched, the current
                    // chapter's download is triggered from the cache, and the book view is
                    // refreshed one second later with any refresh error ignored.
                    if (isViewAttached() && mView.bookProvider != null) {
                        APP.mIsSeeVideo = true;
                        mView.onJNIEventDownChapByCache(mView.bookProvider.getCurrChapIndex());
                        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isViewAttached()) {
                                    try {
                                        mView.refreshBookView();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            });
        }

        // 埋点
        EventMapData eventMapData = new EventMapData();
        // This tracking event is sent at once, even when no proxy exists, without waiting for the
        // video.
        eventMapData.page_type = "reading";
        eventMapData.page_key = mView.getBookId();
        eventMapData.page_name = mView.getBookName();
        eventMapData.cli_res_type = "video";
        eventMapData.cli_res_name = "激励视频";
        HashMap<String, String> extMap = new HashMap<String, String>();
        extMap.put("type", "inset_page");
        EventTracker.addAdSource(extMap, "video_book");
        eventMapData.ext = extMap;

        Util.clickEvent(eventMapData);
    }

    private void attachFloatMessage(@NonNull FragmentActivity activity, @NonNull FloatMessageManager floatMessageManager) {
        // The manager supplies the view, using the fragment's handler. A null view ends here
        // without showing anything.
        floatMessageView = floatMessageManager.getMessageView(activity, getView().getHandler());
        if (floatMessageView == null) {
            return;
        }

        // 检查view是否已经在视图层次中，避免重复添加
        if (floatMessageView.getParent() != null) {
            // A view that is already attached ends the call without showing the message again.
            return;
        }

        BookBrowserFragment bookBrowserFragment = (BookBrowserFragment) getView();
        if (bookBrowserFragment != null && bookBrowserFragment.getView() != null) {
            // The view is added to the fragment's root view, which must be a ViewGroup, wrapped
            // and aligned to the end edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            ((ViewGroup) bookBrowserFragment.getView()).addView(floatMessageView, layoutParams);
        }
        // The message is shown only after the view has been added. vipGuideData was checked
        // non-null by showFloatMessageIfReady.
        showFloatMessage(vipGuideData, floatMessageManager);
    }

    private void showFloatMessage(@NonNull FloatMessageData.FloatMessageBean floatMessage, @NonNull FloatMessageManager floatMessageManager) {
        // The same bundle drives the display and the transact call. Replies come back through
        // feeCallback.
        Bundle bundle = buildFloatMessageBundle(floatMessage);
        floatMessageManager.showMessageView(bundle);
        floatMessageManager.transact(bundle, feeCallback);
    }

    public Callback feeCallback = new Callback() {
        @Override
        public void onReply(Bundle bundle, Object... objects) {
            // A reply with clearData drops the guide data and its cache entry. Otherwise a
            // non-empty feeUrl opens the fee page without animation, while auto-scrolling reading
            // ignores the reply.
            if (bundle != null) {
                boolean clearData = bundle.getBoolean("clearData");
                if (clearData) {
                    clearFloatMessage();
                } else {
                    // 自动滚动阅读时不处理
                    if (isViewAttached() && getView().layoutCore != null && getView().layoutCore.mIsAutoScrolling) {
                        return;
                    }
                    String url = bundle.getString("feeUrl", "");
                    if (!TextUtils.isEmpty(url)) {
                        if (isViewAttached()) {
                            Intent intent = new Intent(mView.getActivity(), ActivityFee.class);
                            intent.putExtra("feeUrl", url);
                            intent.putExtra("need_change_width", true);
                            intent.putExtra("start_from", 1);
                            intent.putExtra("start_from_page_type", true);
                            intent.putExtra("need_hide_statusbar", true);
                            mView.startActivity(intent);
                            Util.overridePendingTransition(mView.getActivity(), 0, 0);
                        }
                    }

                }
            }
        }
    };

    private Bundle buildFloatMessageBundle(@NonNull FloatMessageData.FloatMessageBean bean) {
        // Copies the message fields, and the current font and background colors from a freshly
        // built render config, into a bundle. The ad fields are added only when ext exists.
        Bundle bundle = new Bundle();
        bundle.putInt("isShow", bean.isShow);
        bundle.putString("action", bean.action);
        bundle.putString("style", bean.style);
        bundle.putString("text", bean.text);
        bundle.putString("type", bean.type);
        bundle.putString("url", bean.url);
        // 阅读配置
        RenderConfig config = ConfigMgr.getInstance().getReadConfig().buildRenderConfig();
        config.getFontColor();
        bundle.putInt("textColor", config.getFontColor());
        bundle.putInt("textBgColor", config.getBgColor());

        if (bean.ext != null) {
            bundle.putString("bookName", bean.ext.bookName);
            bundle.putString("bookId", bean.ext.bookId);
            bundle.putString("adSectionId", String.valueOf(bean.ext.adId));
            bundle.putString("adSectionName", bean.ext.adName);
            bundle.putString("adItemId", String.valueOf(bean.ext.adpId));
            bundle.putString("adItemName", bean.ext.adpName);

        }
        return bundle;
    }

    private String getVipBannerPath(ReadOrder order) {// 默认展示4,判断是否是超级VIP
        // The default banner is ic_vip04.
        String path = PATH.getCacheDir() + "ic_vip04.png";
        if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mAdList != null
                && order.mFeePreInfo.mAdList.length > 0) {
            AdListItem item = null;
            // The loop stops at the first text item among the first three, so item ends as either
            // that text item or the last item examined. With no text item in [image, image], the
            // second image's isSvip decides. isSvip equal to 1 gives ic_vip05.
            for (int i = 0; i < order.mFeePreInfo.mAdList.length && i <= 2; i++) {
                item = order.mFeePreInfo.mAdList[i];
                if (item != null && item.mType.equals(TEXT_TYPE)) { // vip条
                    break;
                }
            }
            return item != null && item.isSvip == 1 ? PATH.getCacheDir() + "ic_vip05.png"
                    : PATH.getCacheDir() + "ic_vip04.png";
        }
        return path;
    }

    public AdListItem needShowReadVipBottomLayout(String bookId, int chapIndex) {
        // Returns the text VIP entry that buildFeeHtml leaves out of the 711 page, so that it can
        // be shown in a bottom layout instead.
        if (ORDER_CACHE == null) {
            return null;
        }
        // chapIndex is 0-based here, as in getFeeHtml: book "1001" with index 4 looks up "10015".
        ReadOrder order = ORDER_CACHE.get(bookId + (chapIndex + 1));
        if (order != null && order.mFeePreInfo != null && order.mFeePreInfo.mAdList != null
                && order.mFeePreInfo.mAdList.length > 0) {
            boolean isVLayout = ConfigMgr.getInstance().getReadConfig().mIsVLayout;
            boolean isVttableTwo = ConfigMgr.getInstance().getReadConfig().mScreenDirection == 1;
            boolean enabelTwoPage = ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage();
            // 仅order_711布局展示
            if ((isVLayout && !isVttableTwo) || (!isVLayout && isVttableTwo && !enabelTwoPage)) {
                // Both of these checks exclude every layout except order_711, mirroring the
                // template choice in getFeeHtml.
                return null;
            }
            if (isVttableTwo && enabelTwoPage) {
                return null;
            }
            // Returns the first text item among the first three entries, or null when there is
            // none.
            for (int i = 0; i < order.mFeePreInfo.mAdList.length && i <= 2; i++) {
                AdListItem item = order.mFeePreInfo.mAdList[i];
                if (item.mType.equals(TEXT_TYPE)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void showVipBuy(BookPurchaseInfo vipBook) {
        if (getView() == null) {
            return;
        }
        // A missing reply and a book with no VIP purchase both fall back to onPackOrder(0). The
        // super-VIP offer takes precedence over the ordinary VIP offer.
        if (vipBook == null) {
            getView().onPackOrder(0);
        } else {
            if (vipBook.svip != null && vipBook.svip.vBuy == 1) {// 超级vip
                getView().showVipDialog(true, vipBook.svip.isVipUser, vipBook.svip.isVipBook);
            } else if (vipBook.vBuy == 1) {
                getView().showVipDialog(false, vipBook.isVipUser, vipBook.isVipBook);
            } else {
                getView().onPackOrder(0);
            }
        }
    }

    private void requestBuyChapter(final String url, final int chapterIndex) {
        // Without an attached fragment no request is made. Otherwise a cancellable progress dialog
        // covers the request, and every reply path below hides it.
        if (!isViewAttached()) {
            return;
        }
        final CachedHttpRequest httpRequest = new CachedHttpRequest();
        APP.showProgressDialog(APP.getString(R.string.dealing_tip), new APP.MessageCallback() {
            @Override
            public void onCancel(Object param) {
                httpRequest.cancel();
            }
        });
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int eventType, Object param) {
                // 0: 请求失败, 5: 请求完成
                switch (eventType) {
                    case 5:
                        if (param != null && param instanceof String) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) param);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                // Code 0 means the purchase call succeeded. The follow-up runs on
                                // the main handler and re-checks attachment there.
                                if (code == 0) {
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isViewAttached()) {
                                                return;
                                            }
                                            String key = mView.getBookId() + chapterIndex;
                                            ReadOrder order = ORDER_CACHE.get(key);
                                            if (order != null && order.mFeePreInfo != null) {
                                                // When auto-buy was chosen, it is recorded for the
                                                // book in FeeManager and on the BookItem before the
                                                // chapter is fetched.
                                                if (order.mFeePreInfo.mAutoBuySwitch) {// 记录自动购买
                                                    FeeManager.getInstance().setAutoOrderBookID(mView.getBookID(), true);
                                                    FeeManager.updateAutoOrder(mView.getBookID(), true);
                                                    mView.bookProvider.getBookItem().mAutoOrder = 1;
                                                }
                                            }
                                            // chapFee fetches the purchased chapter. Success marks
                                            // the book paid and sends message 90073 with the
                                            // chapter, and failure sends 90072 with book and
                                            // chapter.
                                            ReadOrderDispatcher.getInstance().chapFee(getView(), mView.getBookID(), chapterIndex, new UpdateCallback() {
                                                @Override
                                                public void update(ObserverList observed, boolean success, Object data) {
                                                    APP.hideProgressDialog();
                                                    // 订阅结果
                                                    if (success) {
                                                        if (isViewAttached()) {
                                                            getView().setBookPaid(success);
                                                        }
                                                        APP.sendMessage(90073, chapterIndex);
                                                    } else {
                                                        APP.sendMessage(90072, mView.getBookID(), chapterIndex);
                                                    }
                                                }
                                            }, true);
                                        }
                                    });
                                } else {
                                    // A nonzero code shows the server message, if there is one,
                                    // and ends the request.
                                    if (!TextUtils.isEmpty(msg)) {
                                        APP.showToast(msg);
                                    }
                                    APP.hideProgressDialog();
                                }
                            } catch (Exception e) {
                                APP.hideProgressDialog();
                            }
                        } else {
                            APP.hideProgressDialog();
                        }
                        break;
                    case 0:
                        // A failed request shows the purchase-error toast.
                        APP.showToast(R.string.read_fee_bug_error);
                        APP.hideProgressDialog();
                        break;
                }
            }
        });
        httpRequest.getUrlString(URL.appendURLParam(url));
    }

    private void receiveFeeReward(String url, final AlertDialog dialog, final int chapterIndex, final int typeId) {
        // Without an attached fragment no request is made. The progress dialog's cancel action
        // aborts the request.
        if (!isViewAttached()) {
            return;
        }
        final CachedHttpRequest httpRequest = new CachedHttpRequest();
        APP.showProgressDialog(APP.getString(R.string.read_fee_receiving), new APP.MessageCallback() {
            @Override
            public void onCancel(Object param) {
                httpRequest.cancel();
            }
        });
        httpRequest.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest httpRequest, int eventType, Object param) {
                // 0: 请求失败, 5: 请求完成
                switch (eventType) {
                    case 5:
                        if (param != null && param instanceof String) {
                            try {
                                JSONObject jsonObject = new JSONObject((String) param);
                                // For a discount activity the reply's code is not checked. The
                                // body's command is run through JavascriptAction, the dialog
                                // closes, and sCommandExecuted turns true a second later.
                                if (typeId == ACTIVITY_TYPE_DISCOUNT) {
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isViewAttached()) {
                                                return;
                                            }
                                            JSONObject body = jsonObject.optJSONObject("body");
                                            if (body != null) {
                                                String command = body.optString("command");
                                                JavascriptAction javascriptAction = new JavascriptAction();
                                                javascriptAction.do_command(command);
                                                dialog.cancel();
                                                // 1秒后标记命令已执行
                                                IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        sCommandExecuted = true;
                                                    }
                                                }, 1000);
                                            }
                                            APP.hideProgressDialog();
                                        }
                                    });
                                } else if (typeId == ACTIVITY_TYPE_COUPON) {
                                    // For a coupon, code 0 waits one second, then shows the
                                    // message, closes the dialog and fetches the chapter like a
                                    // purchase. Any other code only shows the message and closes
                                    // the dialog.
                                    final int code = jsonObject.optInt("code");
                                    final String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (!isViewAttached()) {
                                                    return;
                                                }
                                                APP.hideProgressDialog();
                                                if (!TextUtils.isEmpty(msg)) {
                                                    APP.showToast(msg);
                                                }
                                                dialog.cancel();
                                                ReadOrderDispatcher.getInstance().chapFee(getView(), mView.getBookID(), chapterIndex, new UpdateCallback() {
                                                    @Override
                                                    public void update(ObserverList observed, boolean success, Object data) {
                                                        APP.hideProgressDialog();
                                                        // 订阅结果
                                                        if (success) {
                                                            APP.sendMessage(90073, chapterIndex);
                                                        } else {
                                                            APP.sendMessage(90072, mView.getBookID(), chapterIndex);
                                                        }
                                                    }
                                                }, true);

                                            }
                                        }, 1000);
                                    } else {
                                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isViewAttached()) {
                                                    return;
                                                }
                                                APP.hideProgressDialog();
                                                if (!TextUtils.isEmpty(msg)) {
                                                    APP.showToast(msg);
                                                }
                                                dialog.cancel();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                APP.hideProgressDialog();
                            }
                        } else {
                            APP.hideProgressDialog();
                        }
                        break;
                    // A failed request shows the receive-error toast and closes the activity
                    // dialog.
                    case 0:
                        APP.showToast(R.string.read_fee_receive_error);
                        APP.hideProgressDialog();
                        dialog.cancel();

                        break;
                }
            }
        });
        httpRequest.getUrlString(url);
    }

    public String getBookName() {
        // Returns the empty string when the book controller or its item is missing.
        BookController bookController = getView().bookProvider;
        if (bookController != null) {
            BookItem bookItem = bookController.getBookItem();
            if (bookItem != null) {
                return bookItem.mName;
            }
        }
        return "";
    }

    /**
     * Returns the 1-based current chapter, or -1 without a view or provider. A current index of 4
     * gives 5.
     */
    public int getChapterIndex() {
        if (getView() == null || getView().bookProvider == null) {
            return -1;
        }
        return getView().bookProvider.getCurrChapIndex() + 1;
    }

    public String getBookId() {
        return getView().getBookId();
    }

    public void eventBK(BookItem book, int index, String tag) {
        // The "bk" event is sent for every book. A book whose source is 2 also sends a bookshelf
        // click event.
        String bid = String.valueOf(book.mBookID);
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("cid", String.valueOf(index));
        map.put("src", String.valueOf(book.mBookSrc));
        map.put("bookname", book.mName);
        map.put("tg", tag);

        BEvent.event("bk", map);

        if (book.mBookSrc == 2) {
            EventMapData eventMapData = new EventMapData();
            eventMapData.page_type = "bookshelf";
            eventMapData.page_name = "书架页";
            eventMapData.cli_res_type = "bk";
            eventMapData.cli_res_id = bid;
            eventMapData.cli_res_name = book.mName;
            HashMap<String, String> extMap = new HashMap<String, String>();
            extMap.put("book_type", "1");
            eventMapData.ext = extMap;
            Util.clickEvent(eventMapData);
        }
    }

    /**
     * 显示听书布局
     */
    public void showAudioLayoutEvent(String bookID, String bookName, String cli_res_id) {
        // Exposure event for the listen-book block. cli_res_id becomes the block id.
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "reading";
        eventMapData.page_key = bookID;
        eventMapData.page_name = bookName;
        eventMapData.cli_res_type = "expose";
        ExposeBlock exposeBlock = new ExposeBlock();
        exposeBlock.id = cli_res_id;
        exposeBlock.name = "听书";
        exposeBlock.type = "listen_book";
        exposeBlock.pos = "";
        eventMapData.blocks = new ArrayList<ExposeBlock>();
        eventMapData.blocks.add(exposeBlock);
        Util.showEvent(eventMapData);
    }

    /**
     * 听书布局点击事件
     */
    public void clickAudioLayoutEvent(String page_key, String page_name, String cli_res_id, String cli_res_name, String cli_res_type) {
        // Click event for the listen-book block. The caller supplies the page and resource fields,
        // and cli_res_id is reused as the block id.
        EventMapData eventDataBean = new EventMapData();
        eventDataBean.page_type = "reading";
        eventDataBean.page_key = page_key;
        eventDataBean.page_name = page_name;
        eventDataBean.cli_res_type = cli_res_type;
        eventDataBean.cli_res_id = cli_res_id;
        eventDataBean.cli_res_name = cli_res_name;
        eventDataBean.block_type = "earclub";
        eventDataBean.block_id = cli_res_id;
        eventDataBean.block_name = "听书";
        Util.clickEvent(eventDataBean);
    }

    public void loadAudioList(final AudioInfo info, final boolean isPause) {
        // info.id must be numeric.
        int bookId = Integer.parseInt(info.id);
        // Loads the audio book's chapter list with the cache-then-network policy.
        BookshelfManager.loadChapterList(26, bookId, -1, 0, new PluginRely.OnChapterLoadListener() {
            @Override
            public void onFinish(final int startIndex, int endIndex, final String SE, final List objList) {
                if (!isViewAttached()) {
                    return;
                }
                // Nothing happens when the fragment has detached or the list is empty.
                if (objList == null || objList.isEmpty()) {
                    return;
                }
                Object object = objList.get(0);
                // With isPause set and a ChapterBean first, the list becomes the playlist and its
                // first chapter starts. Otherwise the playlist is replaced only when the book
                // already playing is this one.
                if (isPause && object instanceof ChapterBean) {
                    ChapterBean chapterBean = (ChapterBean) object;
                    PluginRely.setPlaylist(objList, info.name);
                    PluginRely.play(chapterBean.mBookId, chapterBean.mBookName, chapterBean.mChapterId, chapterBean.mChapterName, chapterBean.mType);
                } else {
                    Bundle bundle = PluginRely.getCurPlayTaskerClub();
                    if (bundle != null && bundle.getInt("mBookId") == bookId) {
                        PluginRely.setPlaylist(objList, info.name);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                PluginRely.showToast("加载失败，请稍后再试");
            }
        }, CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getRequstType());
    }

    public void loadBookBrowserAudio(final String bookId) {
        // Success updates the view only while it is attached and has a handler. Failure clears the
        // audio data whenever a view exists.
        SameAudioInfoFetcher.getInstance().fetcherSameAudioInfo(bookId, new SameAudioInfoFetcher.FetchCallback() {
            @Override
            public void onSuccess(AudioInfo audioInfo) {
                if (isViewAttached() && getView().getHandler() != null) {
                    getView().setSameAudioData(audioInfo);
                }
            }

            @Override
            public void onFail() {
                if (getView() != null) {
                    getView().setSameAudioData(null);
                }
            }
        });
    }

    public void reloadFeeData(String bookId, int chapterIndex) {
        if (ORDER_CACHE == null) {
            return;
        }
        // chapterIndex is 0-based, and the cache key and refreshFeeHtml use index + 1.
        String key = bookId + (chapterIndex + 1);
        ReadOrder order = ORDER_CACHE.get(key);
        // 清除已有试读内容并刷新
        if (order != null && !TextUtils.isEmpty(order.mPreReadValue)) {
            // Clearing the preview and refreshing first makes getFeeHtml show the waiting hint
            // while the new preview loads.
            order.mPreReadValue = null;
            mView.refreshFeeHtml(chapterIndex + 1);
        }
        // Without an order, or for an order whose fee unit is 0, the chapter itself is requested
        // from the cache. Otherwise only the preview is loaded again.
        if (order == null || order.downloadInfo == null || order.downloadInfo.feeUnit == 0) {
            mView.onJNIEventDownChapByCache(chapterIndex);
        } else {
            loadChapPreRead(bookId, order);
        }
    }
}
