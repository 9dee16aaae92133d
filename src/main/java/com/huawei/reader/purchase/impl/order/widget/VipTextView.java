/*
 * Shows a single membership-promotion message on the purchase screen and, when tapped, opens
 * either an advert target or the membership page. doVipRefresh checks the config, the current book
 * and the product, then asks VipViewStatusManager to work out a status. The manager calls back
 * into requestVipAdWithStatus, which loads advert content through AdCompositionManager, and
 * refreshVipView then picks text for that status. The advert in use is stored as the view tag for
 * the click handler. The cached bookInfo, product and promotion fields are read by the text
 * builders, the click path and the report.
 */
package com.huawei.reader.purchase.impl.order.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IAdvertJumpService;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.AnalysisReporter;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.BookInfoManager;
import unnamed.UserVipUtils;
import unnamed.PurchaseHelper;
import unnamed.AllVipRights;
import unnamed.CastUtils;
import unnamed.ServiceLoader;
import unnamed.SafeClickListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.ConfigManager;
import unnamed.PurchaseUtil;
import unnamed.ReaderHelper;
import unnamed.StringUtils;
import unnamed.PriceForBookUtils;
import unnamed.AdCompositionManager;
import unnamed.VipViewStatusManager;

/**
 * 会员相关信息
 *
 */
public class VipTextView extends HwTextView {
    /**
     * Created on the first successful doVipRefresh and reused on later calls.
     */
    public VipViewStatusManager vipStatusHelper;

    public BookInfo bookInfo;

    public Product product;

    /**
     * Last promotion that passed validation; its right id is passed to the membership page.
     */
    public Promotion promotion;

    public VipRefreshListener refreshListener;

    public VipTextView(Context context) {
        super(context);
        initClickListener();
    }

    public VipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public VipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    /**
     * 刷新vip相关文案
     *
     * @param status 状态
     * @param advert 文案信息，可以是null
     * @param promotion 促销
     * @param vipRight vip 权益
     */
    private void refreshVipView(VipViewStatusManager.VipStatus status, Advert advert, Promotion promotion,
            AllVipRights vipRight) {
        Logger.i("Purchase_VipTextView", "refreshVipView, status: " + status);
        // 标记当前状态
        setTag(advert);

        // 校验Promotion Right相关信息，无效就隐藏
        if (!UserVipUtils.isValidPromotion(promotion, vipRight)) {
            // An invalid promotion hides the view before the cached promotion or the text is
            // updated, and refreshListener is not called.
            setVisibility(View.GONE);
            return;
        }

        // 记录促销缓存
        this.promotion = promotion;

        // 根据新刷新的状态设置文案
        String tipStr = promotion != null
                ? UserVipUtils.getTipByRightId(bookInfo, vipRight, promotion.getRightId(), status) : null;
        // In every visible case a non-empty tipStr wins over advert or built-in text. For
        // VIP_RCM_DISCOUNT with an empty tip, text and visibility are left as they were.
        switch (status) {
            case VIP_FREE:
                showVipFree(advert, tipStr);
                break;
            case VIP_DISCOUNT:
                showVipSave(advert, tipStr);
                break;
            case NO_VIP_FREE:
                showNoVipFree(advert, tipStr);
                break;
            case NO_VIP_DISCOUNT:
                showNoVipSave(advert, true, tipStr);
                break;
            case NO_DISCOUNT_NO_VIP:
                showNoVipSave(advert, false, tipStr);
                break;
            case VIP_RCM_DISCOUNT:
                showTipIfNotEmpty(tipStr);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
        // Fires after each refresh whose promotion passed validation, whichever case was taken.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void refreshVipViewWithContent(VipViewStatusManager.VipStatus status, Promotion promotion,
            AllVipRights vipRight, List<Content> contentList) {
        // Only the first content item's advert is used; a null or empty list yields a null advert
        // and so the built-in texts.
        Content content = CollectionUtils.getListElement(contentList, 0);
        refreshVipView(status, content == null ? null : content.getAdvert(), promotion, vipRight);
    }

    /**
     * Fallback order: tip, then the advert's recommend21 text, then a built-in string with the
     * formatted product price, otherwise hidden.
     */
    private void showVipFree(Advert advert, String tipStr) {
        if (showTipIfNotEmpty(tipStr)) {
            return;
        }
        if (advert != null && StringUtils.isNotBlank(advert.getRecommend21())) {
            setText(advert.getRecommend21());
            setVisibility(View.VISIBLE);
        } else if (bookInfo != null && product != null) {
            Logger.i("Purchase_VipTextView", "showVipFree");
            String price = ResourceUtils.getString(getContext(), R.string.content_has_vip_read_book_free,
                    PriceForBookUtils.getPriceWithCoinText(bookInfo, bookInfo.getCurrencyCode(),
                            bookInfo.getFractionalCurrencyRate(), product.getPrice()));

            setText(price);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
            Logger.w("Purchase_VipTextView", "showVipFree, bookInfo or product is null!");
        }
    }

    private void showVipSave(Advert advert, String tipStr) {
        if (showTipIfNotEmpty(tipStr)) {
            return;
        }
        if (advert != null && StringUtils.isNotBlank(advert.getRecommend22())) {
            setText(advert.getRecommend22());
            setVisibility(View.VISIBLE);
        } else if (bookInfo != null && product != null) {
            Logger.i("Purchase_VipTextView", "showVipSave");
            // A spread price of 0 hides the view, so no saving is shown.
            int spreadPrice = PurchaseUtil.getSpreadPrice(product);
            if (spreadPrice != 0) {
                String spreadPrice2str = PriceForBookUtils
                        .getPriceWithCoinText(bookInfo, bookInfo.getCurrencyCode(), bookInfo.getFractionalCurrencyRate(),
                                spreadPrice).toString();
                String str = ResourceUtils.getString(getContext(), R.string.content_has_vip_read_enjoy_discount,
                        spreadPrice2str);
                setText(str);
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
            Logger.w("Purchase_VipTextView", "showVipSave, bookInfo or product is null!");
        }
    }

    private void showNoVipFree(Advert advert, String tipStr) {
        Logger.i("Purchase_VipTextView", "showNoVipFree");
        if (showTipIfNotEmpty(tipStr)) {
            return;
        }

        String noVipFree;
        if (advert != null && StringUtils.isNotBlank(advert.getRecommend11())) {
            noVipFree = advert.getRecommend11();
        } else {
            // A bookType equal to "2" selects the listen-book string; any other type, or a null
            // bookInfo, selects the read-book string.
            noVipFree = bookInfo != null && StringUtils.isEqual("2", bookInfo.getBookType())
                    ? ResourceUtils.getString(getContext(), R.string.content_buy_vip_listen_book_free)
                    : ResourceUtils.getString(getContext(), R.string.content_buy_vip_read_book_free);
        }
        setText(noVipFree);
        setVisibility(View.VISIBLE);
    }

    /**
     * hasDiscount is true for NO_VIP_DISCOUNT and false for NO_DISCOUNT_NO_VIP; in the latter
     * case, with no tip and no advert text, the view is hidden.
     */
    private void showNoVipSave(Advert advert, boolean hasDiscount, String tipStr) {
        Logger.i("Purchase_VipTextView", "showNoVipSave");
        if (showTipIfNotEmpty(tipStr)) {
            return;
        }

        if (advert != null && StringUtils.isNotBlank(advert.getRecommend12())) {
            setText(advert.getRecommend12());
            setVisibility(View.VISIBLE);
        } else if (hasDiscount) {
            setText(ResourceUtils.getString(getContext(), R.string.content_buy_vip_enjoy_discount));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when it has shown the tip, so callers stop before their own text.
     */
    private boolean showTipIfNotEmpty(String tipStr) {
        if (StringUtils.isNotEmpty(tipStr)) {
            setText(tipStr);
            setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * refreshVipView runs only from the callback given to this manager, with the status, promotion
     * and rights captured when the request was made.
     */
    private void requestVipAd(VipViewStatusManager.VipStatus status, Promotion promotion, AllVipRights vipRight) {
        // 获取vip相关广告文案
        AdCompositionManager adCompositionManager = new AdCompositionManager(
                contentList -> refreshVipViewWithContent(status, promotion, vipRight, contentList));
        adCompositionManager.setOpType(AdCompositionManager.AdOpType.VIP_AD);
        adCompositionManager.setAdKeyWord(AdCompositionManager.AdKeyWord.DETAIL);
        adCompositionManager.getAdComposition(true);
    }

    private void launchMyVipActivity() {
        IVipService service = ServiceLoader.getService(IVipService.class);
        if (service != null) {
            // An empty right id is passed when there is no promotion. The purchase is cancelled
            // and the click reported only when the service is found.
            service.launchMyVipActivity(getContext(), promotion == null ? "" : promotion.getRightId());
            PurchaseHelper.cancelPurchase();
            reportVipClick();
        }
    }

    private void reportVipClick() {
        V023Event v023Event = new V023Event();
        v023Event.setFromType("27");
        v023Event.setToType("10");
        // The book id is sent as the tab id, or an empty string without a book, and the search
        // query is added only when it is non-empty.
        v023Event.setFromTabID(bookInfo == null ? "" : bookInfo.getBookId());
        String searchQuery = ReaderHelper.getHelper().getSearchQuery();
        if (StringUtils.isNotEmpty(searchQuery)) {
            v023Event.setSearchQuery(searchQuery);
        }

        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    private void initClickListener() {
        // 设置点击监听
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The tag holds the advert from the last refreshVipView. The advert jump is taken
                // only when the jump service and an Activity context are both available; otherwise
                // the membership page opens. The V023 click report is sent only on the membership
                // path.
                Advert advert = CastUtils.cast(getTag(), Advert.class);
                if (advert != null) {
                    IAdvertJumpService service = ServiceLoader.getService(IAdvertJumpService.class);
                    Activity activity = CastUtils.cast(getContext(), Activity.class);
                    if (service != null && activity != null) {
                        service.jump(activity, advert);
                        PurchaseHelper.cancelPurchase();
                        return;
                    }
                }
                launchMyVipActivity();
            }
        });
    }

    private void requestVipAdWithStatus(VipViewStatusManager.VipStatus vipStatus, Promotion promotion,
            AllVipRights vipRight) {
        requestVipAd(vipStatus, promotion, vipRight);
    }

    public void doVipRefresh(Product product, VipRefreshListener refreshListener) {
        // Membership support is checked first, so with it off the view stays hidden and nothing is
        // cached.
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            setVisibility(View.GONE);
            Logger.w("Purchase_VipTextView", "doVipRefresh, not support vip!");
            return;
        }

        // The book comes from BookInfoManager, not from the caller, and both it and the product
        // must be non-null before any state is cached.
        BookInfo bookInfo = BookInfoManager.getInstance().getBookInfo();
        if (bookInfo == null || product == null) {
            setVisibility(View.GONE);
            Logger.w("Purchase_VipTextView", "doVipRefresh, bookInfo or product is null!");
            return;
        }
        this.bookInfo = bookInfo;
        this.product = product;
        this.refreshListener = refreshListener;

        if (vipStatusHelper == null) {
            // The method reference routes every status result to requestVipAdWithStatus.
            vipStatusHelper = new VipViewStatusManager(this::requestVipAdWithStatus);
        }

        vipStatusHelper.refreshVipViewStatus(bookInfo, product);
    }

    public interface VipRefreshListener {
        void onRefresh();
    }
}
