/*
 * A card shown to a user who has not subscribed. setData writes the product name, a description
 * string chosen by AppSignatureChecker.isPhonePadVersion(), and the product description into the
 * recommendation text. It then fetches a promotion through RightDisplayMatcher and may overwrite
 * that recommendation text with the first recommendation of type 2. When that recommendation has a
 * campaign alias on a phone or pad build, the alias is stored as the text view's tag. The shared
 * campaignClickListener reads the tag back on click and opens the campaign page through
 * ICampaignService.
 */
package com.huawei.reader.purchase.impl.subscribemanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.PromotionRcmInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;

import java.util.List;

import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.PopupFromType;
import unnamed.ResUtils;
import unnamed.RightDisplayMatcher;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 未订购卡片组件类
 *
 */
public class NotSubscribedCardView extends RelativeLayout {
    private static final String TAG = "Purchase_VIP_NotSubscribedCardView";

    public Context context;

    /**
     * 卡片view
     */
    public View cardView;

    /**
     * 开通VIP按钮
     */
    public Button vipButton;

    /**
     * 推荐语
     */
    public TextView rcmContent;

    /**
     * 订阅描述
     */
    public TextView descSubscribe;

    /**
     * 默认订阅产品名称
     */
    public TextView defaultSubscribeName;

    public NotSubscribedCardView(Context context) {
        super(context);
        initView(context);
    }

    public NotSubscribedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NotSubscribedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so all five child fields are looked up in this card's own
     * inflated layout before setData or the listeners are used.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.purchase_vip_not_subscribed_card_view, this);
        cardView = ViewUtils.findViewById(this, R.id.fl_not_subscribed_card);
        vipButton = ViewUtils.findViewById(this, R.id.btn_to_vip);
        rcmContent = ViewUtils.findViewById(this, R.id.tv_promotion_rcm_content);
        descSubscribe = ViewUtils.findViewById(this, R.id.tv_desc_subscribe);
        defaultSubscribeName = ViewUtils.findViewById(this, R.id.tv_default_subscribe_name);
    }

    /**
     * 设置推荐语信息
     *
     * @param promotion 推荐语信息
     */
    private void setRcmInfos(Promotion promotion) {
        // With no promotion, the product description that setData has just written stays as the
        // recommendation text.
        if (promotion == null) {
            return;
        }
        List<PromotionRcmInfo> rcmInfos = promotion.getRcmInfo();
        if (CollectionUtils.isNotEmpty(rcmInfos)) {
            for (PromotionRcmInfo rcmInfo : rcmInfos) {
                if (rcmInfo == null) {
                    continue;
                }
                // Only the first non-null entry whose type is 2 is applied, and the break skips
                // the rest. For example, with entries of type 1, type 2 and type 2, only the
                // middle entry's content is shown.
                if (2 == rcmInfo.getRcmType()) {
                    String content = rcmInfo.getRcmContent();
                    TextViewUtils.setText(rcmContent, content);
                    // Content that is null, empty or only whitespace hides the recommendation
                    // view. Otherwise the view is made visible.
                    ViewUtils.setVisibility(rcmContent, StringUtils4.isNotBlank(content));

                    // The alias is carried as the view tag because the shared listener has no
                    // other way to learn which campaign to open. If this condition fails, the tag
                    // and listener are left as they were.
                    if (StringUtils4.isNotBlank(rcmInfo.getCampAlias()) && AppSignatureChecker.isPhonePadVersion()) {
                        rcmContent.setTag(rcmInfo.getCampAlias());
                        ViewUtils.setSafeClickListener(rcmContent, campaignClickListener);
                    }
                    break;
                }
            }
        }
    }

    /**
     * One listener instance serves any view whose tag holds a campaign alias. It reads the alias
     * only at click time, so it always uses the most recent tag.
     */
    public SafeClickListener campaignClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // A missing tag, or a tag that is not a String, is ignored without logging.
            if (view.getTag() instanceof String) {
                String alias = CastUtils.castToString(view.getTag());
                if (StringUtils4.isNotBlank(alias)) {
                    // The service is looked up on each click. When it is not available, only a
                    // warning is logged and nothing opens.
                    ICampaignService iCampaignService = ComponentManager.getService(ICampaignService.class);
                    if (iCampaignService != null) {
                        ChannelInfo channelInfo = new ChannelInfo();
                        // The channel info marks the campaign page as opened from the VIP entry.
                        channelInfo.setFromType(PopupFromType.VIP.getFromType());
                        iCampaignService.launcherCampaignActivity(context, alias, channelInfo);
                    } else {
                        AppLog2.w(TAG, "vipToCampaignClick, iCampaignService is null!");
                    }
                } else {
                    AppLog2.w(TAG, "vipToCampaignClick, alias is blank!");
                }
            }
        }
    };

    /**
     * 更新数据信息
     *
     * @param product 订阅产品
     * @param enableFreeTrial 是否可以享受免费试用
     */
    public void setData(Product product, boolean enableFreeTrial) {
        // A null product only logs, so everything already shown on the card stays unchanged.
        if (product != null) {
            TextViewUtils.setText(defaultSubscribeName, product.getName());
            TextViewUtils.setText(descSubscribe, ResUtils.getString(context, AppSignatureChecker.isPhonePadVersion()
                ? R.string.overseas_reader_common_activate_vip_tips : R.string.overseas_reader_common_sound_vip_info_not_enable));
            // The product description is written first as a default. A matching type-2
            // recommendation in setRcmInfos then replaces it. Visibility changes only on that
            // replacement path.
            TextViewUtils.setText(rcmContent, product.getDesc());
            // 设置推荐语
            setRcmInfos(RightDisplayMatcher.getSubscribePromotion(product, enableFreeTrial));
        } else {
            AppLog2.w(TAG, "setData product is null!");
        }
    }

    /**
     * 更新最小加载高度
     *
     * @param minHeight 最小高度
     */
    public void setMinHeight(int minHeight) {
        // Heights of zero or below are ignored, and so is a null card container.
        if (cardView != null && minHeight > 0) {
            cardView.setMinimumHeight(minHeight);
        }
    }

    /**
     * 设置开通监听
     *
     * @param safeClickListener 点击监听
     */
    public void setVipListener(SafeClickListener safeClickListener) {
        // A null listener is ignored and any earlier handler stays on the button.
        if (safeClickListener != null) {
            ViewUtils.setSafeClickListener(vipButton, safeClickListener);
        }
    }
}
