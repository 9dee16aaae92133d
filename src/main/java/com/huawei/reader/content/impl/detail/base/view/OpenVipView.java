/*
 * Shows a VIP offer banner on a book detail page: a title line plus a renew or buy button, chosen
 * from the user's VIP status, the book's price and an optional advert. refreshVipData stores the
 * book, product and advert list and asks VipViewStatusManager for a status, which comes back
 * through updateVipStatus. Unless the status is NORMAL, adverts are taken from the given list or
 * fetched through AdCompositionManager, whose result arrives in getAdComposition. refreshView then
 * picks a show method, each preferring a rights tip, then advert text, then a built-in string.
 * Taps open an advert target or the VIP page, and a successful login refreshes rights and opens
 * that page.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.AdvertAction;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.AdCompositionManager;
import unnamed.AdCompositionManager.AdCompositionListener;
import unnamed.AdCompositionManager.AdKeyWord;
import unnamed.AdCompositionManager.AdOpType;
import unnamed.AdvertJumpUtils;
import unnamed.AdvertReportParams;
import unnamed.AllVipRights;
import unnamed.AnalysisReporter;
import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppSignatureChecker;
import unnamed.ReaderInterfaceCacheUtil;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LoginCompleteCallback;
import unnamed.LoginNotifierManager;
import unnamed.LoginResponse;
import unnamed.PriceForBookUtils;
import unnamed.RequestCallback4;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SearchContext;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ToastUtils;
import unnamed.UserVipUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.VipViewStatusManager;
import unnamed.VipViewStatusManager.VipStatus;

public class OpenVipView extends LinearLayout
        implements LoginCompleteCallback, AdCompositionListener {
    private static final String TAG = "Content_BDetail_OpenVipView";

    public VisibilityListener visibilityListener;

    public OpenVipListener openVipListener;

    public HwTextView renewView;

    public AppCompatTextView titleView;

    /**
     * Used to launch pages and adverts; refreshVipData replaces it with the passed Activity
     * whenever one is given.
     */
    public Context context;

    /**
     * Last status delivered by vipStatusHelper; refreshView switches on it.
     */
    public VipStatus vipStatus = VipStatus.NORMAL;

    // 会员信息查询工具类
    public VipViewStatusManager vipStatusHelper;

    // 存储当前VIP优惠信息
    public Promotion promotion;

    public BookInfo bookInfo;

    // 存储当前书籍的VIP价格信息
    public Product product;

    // 当前的权益状态
    public AllVipRights displayState;

    // VIP广告工具类
    public AdCompositionManager adCompositionHelper;

    /**
     * Advert list handed to refreshVipData. Null makes updateVipStatus fetch adverts instead,
     * while an empty list is used as is and yields no advert.
     */
    public List<Content> contents;

    public OpenVipView(Context context) {
        this(context, null);
    }

    public OpenVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // context must be set before initView, which reads this.context for the padding.
        // initListeners runs after initView because it attaches a listener to renewView.
        this.context = context;
        initView(context);
        initListeners();
    }

    /**
     * Callback from vipStatusHelper. Status, promotion and rights are stored first because
     * refreshView and the click handlers read these fields. A NORMAL status draws without an
     * advert; other statuses wait for advert data.
     */
    private void updateVipStatus(VipStatus status, Promotion promotion, AllVipRights allVipRights) {
        this.vipStatus = status;
        this.promotion = promotion;
        this.displayState = allVipRights;
        if (VipStatus.NORMAL == status) {
            refreshView(null);
        } else {
            if (contents == null) {
                getAdCompositionBeforeRefresh();
            } else
                getAdComposition(contents);
        }
    }

    /**
     * 获取广告位数据
     */
    private void getAdCompositionBeforeRefresh() {
        // The manager is created once and reused; on reuse its cancel is called before it is
        // configured and asked again.
        if (adCompositionHelper == null) {
            adCompositionHelper = new AdCompositionManager(this);
        } else
            adCompositionHelper.cancel();

        adCompositionHelper.setOpType(AdOpType.VIP_AD);
        adCompositionHelper.setAdKeyWord(AdKeyWord.DETAIL);

        adCompositionHelper.getAdComposition(true);
    }

    // 刷新View显示
    private void refreshView(Advert advert) {
        // The advert is kept as the view's tag so the click handler in initListeners can read it
        // back; a null tag sends taps to the VIP page.
        setTag(advert);

        // An invalid promotion hides the banner before any status is looked at.
        if (!UserVipUtils.isValidPromotion(promotion, displayState)) {
            Logger.i("Content_BDetail_OpenVipView", "refreshView, the promotion is invalid");
            setVisibility(GONE);
            return;
        }

        // The rights tip stays null without a promotion, so each show method falls through to
        // advert or default text.
        String recommend = null;
        if (promotion != null) {
            recommend = UserVipUtils.getTipByRightId(bookInfo, displayState, promotion.getRightId(), vipStatus);
        }

        switch (vipStatus) {
            case NO_VIP_FREE:
                showNoVipFreeState(bookInfo, advert, recommend);
                break;
            case VIP_FREE:
                showVipFreeState(bookInfo, product, advert, recommend);
                break;
            case NO_VIP_DISCOUNT:
                showDefaultVipState(advert, true, recommend);
                break;
            case VIP_DISCOUNT:
                showVipDiscountState(bookInfo, product, advert, recommend);
                break;
            case NO_DISCOUNT_NO_VIP:
                showDefaultVipState(advert, false, recommend);
                break;
            case VIP_RCM_DISCOUNT:
                showRecommendText(recommend);
                break;
            // Statuses not listed above, NORMAL among them, hide the banner.
            default:
                setVisibility(GONE);
        }
    }

    // 通用状态
    private void showDefaultVipState(Advert advert, boolean canDiscount, String rightTip) {

        // 先判断权益是否配置引导文案顺序控制
        if (StringUtils.isNotEmpty(rightTip)) {
            renewView.setText(R.string.content_buy_listen_vip_to_buy);
            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView, rightTip);
            return;
        }

        // Without a tip, the advert's recommend12 text wins. Otherwise the generic discount line
        // appears only when canDiscount is true (NO_VIP_DISCOUNT), and NO_DISCOUNT_NO_VIP with no
        // advert text hides the banner.
        if (advert != null && StringUtils.isNotBlank(advert.getRecommend12())) {
            renewView.setText(R.string.content_buy_listen_vip_to_buy);
            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView, advert.getRecommend12());
        } else if (canDiscount) {
            renewView.setText(R.string.content_buy_listen_vip_to_buy);
            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView,
                    ResUtils.getString(AppContext.getContext(), R.string.content_buy_vip_enjoy_discount));
        } else {
            setVisibility(GONE);
        }
    }

    // VIP免费的情况
    private void showVipFreeState(BookInfo bookInfo, Product product, Advert advert,
            String rightTip) {
        // 先判断权益是否配置引导文案顺序控制
        if (StringUtils.isNotEmpty(rightTip)) {
            renewView.setText(R.string.reader_common_renew);
            TextViewUtils.setText(titleView, rightTip);

            setVisibility(VISIBLE);
            return;
        }

        // Without a tip, the advert's recommend21 text is used. Otherwise a price line needs both
        // bookInfo and product, and missing either hides the banner.
        if (advert != null && StringUtils.isNotBlank(advert.getRecommend21())) {
            renewView.setText(R.string.reader_common_renew);

            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView, advert.getRecommend21());
        } else if (bookInfo != null && product != null) {
            renewView.setText(R.string.reader_common_renew);
            setVisibility(VISIBLE);
            // When isPhonePadVersion holds, the VIP price is shown as coin text and a spoken
            // variant is set as content description for screen readers; otherwise a fixed
            // listen-free string is shown.
            if (AppSignatureChecker.isPhonePadVersion()) {
                TextViewUtils.setText(titleView, ResUtils.getString(AppContext.getContext(),
                        R.string.content_has_vip_read_book_free, PriceForBookUtils.getPriceWithCoinText(bookInfo,
                                bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), product.getPrice())));
                titleView.setContentDescription(ResUtils.getString(AppContext.getContext(),
                        R.string.content_has_vip_read_book_free, PriceForBookUtils.getPriceWithVoice(bookInfo,
                                bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), product.getPrice())));
            } else {
                titleView.setText(R.string.content_has_listen_vip_listen_book_free);
            }
        } else {
            setVisibility(GONE);
        }
    }

    // 非VIP、VIP免费的情况
    private void showNoVipFreeState(BookInfo bookInfo, Advert advert, String rightTip) {
        // The buy label is set before any branch. Unlike the other show methods, this state never
        // hides the banner once a valid promotion reaches it.
        renewView.setText(R.string.content_buy_listen_vip_to_buy);

        // 先判断权益是否配置引导文案顺序控制
        if (StringUtils.isNotEmpty(rightTip)) {
            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView, rightTip);
            return;
        }

        if (advert != null && StringUtils.isNotBlank(advert.getRecommend11())) {
            TextViewUtils.setText(titleView, advert.getRecommend11());

        } else if (AppSignatureChecker.isPhonePadVersion()) {
            // Book type "2" selects the listen-free string; any other type, or a null book,
            // selects the read-free string.
            TextViewUtils.setText(titleView, ResUtils.getString(AppContext.getContext(),
                    bookInfo != null && StringUtils.isEqual("2", bookInfo.getBookType())
                            ? R.string.content_buy_vip_listen_book_free
                            : R.string.content_buy_vip_read_book_free));
        } else {
            titleView.setText(R.string.content_buy_listen_vip_listen_book_free);
        }

        setVisibility(VISIBLE);
    }

    /**
     * Same precedence as the VIP free state, with the advert's recommend22 text. The fallback
     * shows the saving from getVipDiscountAmount and hides the banner when that saving is zero.
     */
    private void showVipDiscountState(BookInfo bookInfo, Product product, Advert advert,
            String rightTip) {
        // 先判断权益是否配置引导文案顺序控制
        if (StringUtils.isNotEmpty(rightTip)) {
            renewView.setText(R.string.reader_common_renew);

            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView, rightTip);
            return;
        }

        if (advert != null && StringUtils.isNotBlank(advert.getRecommend22())) {
            renewView.setText(R.string.reader_common_renew);
            setVisibility(VISIBLE);
            TextViewUtils.setText(titleView, advert.getRecommend22());
        } else if (bookInfo != null && product != null) {
            int discount = getVipDiscountAmount(product);
            if (discount != 0) {
                renewView.setText(R.string.reader_common_renew);
                setVisibility(VISIBLE);
                TextViewUtils.setText(titleView, ResUtils.getString(AppContext.getContext(),
                        R.string.content_has_vip_read_enjoy_discount, PriceForBookUtils.getPriceWithCoinText(bookInfo,
                                bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), discount)));
                titleView.setContentDescription(ResUtils.getString(AppContext.getContext(),
                        R.string.content_has_vip_read_enjoy_discount, PriceForBookUtils.getPriceWithVoice(bookInfo,
                                bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(), discount)));
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Used for VIP_RCM_DISCOUNT, which has no advert or default text, so only the rights tip can
     * make the banner visible.
     */
    private void showRecommendText(String recommend) {
        if (StringUtils.isEmpty(recommend)) {
            setVisibility(GONE);
        } else {
            setVisibility(View.VISIBLE);
            renewView.setText(R.string.content_buy_listen_vip_to_buy);
            TextViewUtils.setText(titleView, recommend);
        }
    }

    /**
     * Saving is the list price minus the VIP promotion's discount price, e.g. 300 - 240 = 60.
     * Without a VIP promotion it is 0, which hides the discount banner.
     */
    private int getVipDiscountAmount(Product product) {
        if (product.getVipPromotion() != null) {
            return product.getPrice() - product.getVipPromotion().getDiscountPrice();
        } else {
            return 0;
        }
    }

    private void initView(Context context) {
        int pad =
                ResUtils.getDimensionPixelSize(this.context, R.dimen.reader_padding_ms);
        setPadding(pad, 0, pad, 0);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.content_detail_open_vip_bg);
        LayoutInflater.from(context).inflate(R.layout.content_view_open_vip, this);
        titleView = ViewUtils.findViewById(this, R.id.content_view_vip_title);
        renewView = ViewUtils.findViewById(this, R.id.content_view_vip_renew);
        // Starts hidden, and refreshView decides visibility once data arrives. No visibility
        // listener can be set yet, so no callback fires here.
        setVisibility(GONE);
    }

    @Override
    public void getAdComposition(List<Content> adContents) {
        List<Content> contents = UserVipUtils.getCorrectTypeContents(AdOpType.VIP_AD.getValue(), adContents);

        Content content = CollectionUtils.getListElement(contents, 0);

        refreshView(content == null ? null : content.getAdvert());
    }

    public void setOnViewShowStatusListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setOpenVipListener(OpenVipListener listener) {
        this.openVipListener = listener;
    }

    /**
     * 获取页面传入的Book信息
     */
    public void refreshVipData(Activity activity, BookInfo bookInfo, Product price,
            List<UserVipRight> vipRightList, List<Content> advertList) {
        // A null activity keeps the previous context, which applyVipRights relies on when the
        // current context is not an Activity.
        if (activity != null) {
            context = activity;
        }

        this.bookInfo = bookInfo;
        this.product = price;
        this.contents = advertList;

        // The status is computed by vipStatusHelper and delivered to updateVipStatus through the
        // callback set up in initListeners. The fields above must already hold the new data when
        // it arrives.
        vipStatusHelper.refreshVipViewStatus(bookInfo, price, vipRightList);
    }

    private void initListeners() {
        ViewUtils.setSafeClickListener(this, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The tag is set by refreshView. An advert is followed only when context is an
                // Activity; the jump is then reported with the mapped action code and the listener
                // is asked to refresh VIP data. Otherwise, or without an advert, the tap opens the
                // VIP page.
                Advert advert = CastUtils.cast(v.getTag(), Advert.class);
                if (advert != null && context instanceof Activity) {
                    AdvertReportParams reportParams = new AdvertReportParams(advert, null);
                    reportParams.setExtraMsg(promotion);
                    AdvertJumpUtils.startJumpToTarget((Activity) context, reportParams, true);
                    reportClick(getV023ToType(advert));
                    if (openVipListener != null) {
                        openVipListener.needRefreshVip();
                    }
                } else {
                    toOpenVipActivity();
                }
            }
        });

        // The renew button tells the listener first and then opens the VIP page, whether a
        // listener is set or not.
        ViewUtils.setSafeClickListener(renewView, new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (openVipListener != null) {
                    openVipListener.renewVip();
                }
                toOpenVipActivity();
            }
        });

        // 初始化会员信息调用类
        vipStatusHelper = new VipViewStatusManager((status, promotion, displayState) -> {
            updateVipStatus(status, promotion, displayState);
        });
    }

    public void toOpenVipActivity() {
        IVipService vipService = ComponentManager.getService(IVipService.class);
        if (vipService != null) {
            Context activity = context;
            // Passes the promotion's right id, or an empty string without a promotion. The click
            // is reported with code "10" only when the service is available.
            vipService.launchMyVipActivity(activity, promotion == null ? "" : promotion.getRightId());

            reportClick("10");
        }
    }

    /**
     * Opens the VIP page first, then fetches the user's rights and reruns refreshVipData with the
     * stored book and product. The listener is told right away, without waiting for that fetch.
     */
    private void refreshAndOpenVip() {
        toOpenVipActivity();

        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onComplete(List<UserVipRight> userVipRights) {
                applyVipRights(userVipRights);
            }

            @Override
            public void onError(String errorCode) {
                Logger.w(TAG, "openAndRefresh, ErrorCode: " + errorCode);
            }
        });

        if (openVipListener != null) {
            openVipListener.needRefreshVip();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The fade-in is set only on a change to VISIBLE, and the listener is told only on an
        // actual change, so repeated calls with the same value stay silent.
        boolean changed = getVisibility() != visibility;
        if (changed && visibility == VISIBLE) {
            // 变为可见时播放动画，隐藏时不播放
            setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.content_detail_fade_in));
        }

        super.setVisibility(visibility);
        if (changed) {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChange(visibility);
            }
        }
    }

    private void applyVipRights(List<UserVipRight> vipRightList) {
        // Passes the context back only when it is an Activity; otherwise it passes null, which
        // makes refreshVipData keep the current context.
        if (context instanceof Activity) {
            refreshVipData((Activity) context, this.bookInfo, this.product, vipRightList, contents);
        } else {
            refreshVipData(null, this.bookInfo, this.product, vipRightList, contents);
        }
    }

    @Override
    public void loginComplete(LoginResponse response) {
        Logger.i(TAG, "loginComplete!!");
        // Unregisters itself on every result, so one registration handles a single login outcome.
        LoginNotifierManager.getInstance().unregister(this);

        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
            Logger.i(TAG, "loginComplete, to refresh and open!");
            refreshAndOpenVip();
        } else if (LoginResponse.ResultCode.NET_ERROR.getResultCode().equals(response.getResultCode())) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
        } else {
            Logger.e(TAG, "loginComplete, other error:" + response.getResultCode());
        }
    }

    private void reportClick(String toType) {
        // The event carries from type "3", the book id as tab id (empty without a book) and the
        // current search query only when one exists.
        V023Event v023Event = new V023Event();
        v023Event.setFromType("3");
        v023Event.setToType(toType);
        v023Event.setFromTabID(bookInfo == null ? "" : bookInfo.getBookId());
        String searchQuery = SearchContext.getHelper().getSearchQuery();
        if (StringUtils.isNotEmpty(searchQuery)) {
            v023Event.setSearchQuery(searchQuery);
        }

        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    private String getV023ToType(Advert advert) {
        // Maps the advert's action code to a report code. Codes not listed give an empty string,
        // and a missing action gives null.
        AdvertAction advertAction = AdvertJumpUtils.getAdvertAction(advert);
        if (advertAction == null) {
            Logger.w(TAG, "getV023ToTypeByAdvert advert action is null");
            return null;
        }

        String toType = "";
        String action = advertAction.getAction();
        switch (action) {
            case "101":
                toType = "11";
                break;
            case "105":
                toType = "10";
                break;
            case "102":
                toType = "16";
                break;
            case "103":
                toType = "15";
                break;
            case "104":
                toType = "17";
                break;
            case "202":
                toType = "14";
                break;
            case "301":
                toType = "18";
                break;
            default:
                break;
        }
        return toType;
    }

    @Override
    public void setClickable(boolean clickable) {
        // Keeps the renew button's clickability in step with the banner's.
        super.setClickable(clickable);
        renewView.setClickable(clickable);
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public interface OpenVipListener {
        void needRefreshVip();

        void renewVip();
    }
}
