package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.listen.R;

import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Matches VIP products and their promotions to what a page shows.
 */
public final class RightDisplayMatcher {
    private RightDisplayMatcher() {
    }

    /**
     * The text with the VIP name marked in the VIP colour (the text as it is when the name is blank or absent).
     */
    public static CharSequence getMarkVipGold(String text, String markVip) {
        if (text == null) {
            return "";
        }
        int start = StringUtils4.isNotBlank(markVip) ? text.indexOf(markVip) : -1;
        if (start < 0) {
            return text;
        }
        SpannableString marked = new SpannableString(text);
        marked.setSpan(new ForegroundColorSpan(ResUtils.getColor(R.color.content_audio_detail_tab_label_vip)), start,
            start + markVip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }

    /**
     * The product's promotion for a first subscription (free trial) when the user may have it, else its general one.
     */
    public static Promotion getSubscribePromotion(Product product, boolean enableFreeTrial) {
        if (product == null || CollectionUtils.isEmpty(product.getVipPromotionList())) {
            return null;
        }
        int wanted = enableFreeTrial ? Promotion.SUBSCRIBE_FIRST : Promotion.SUBSCRIBE_GENERAL;
        for (Promotion promotion : product.getVipPromotionList()) {
            if (promotion != null && promotion.getSubscriptionType() != null
                && promotion.getSubscriptionType() == wanted) {
                return promotion;
            }
        }
        return null;
    }
}
