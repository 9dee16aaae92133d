package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;

import com.huawei.reader.utils.base.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The promotion a product's card shows: a renewing product's VIP promotion, another product's own; none when
     * promotions are not shown.
     */
    public static Promotion matchPromotionByType(Product product, boolean showPromotion) {
        if (product == null || !showPromotion) {
            return null;
        }
        return product.getType() == Product.ProductType.VIP_CONTINUOUS.getType()
            ? product.getVipPromotion() : product.getPromotion();
    }

    /**
     * The large icon of a right: its active icon for a user who holds the right, else its inactive one; null when
     * the right has none.
     */
    public static String getPicForBigIcon(List<RightDisplayInfo.RightPic> pics, boolean hasVipRight) {
        return getIcon(pics, hasVipRight, RightDisplayInfo.RightPic.F);
    }

    private static String getIcon(List<RightDisplayInfo.RightPic> pics, boolean active, String size) {
        int scene = active ? RightDisplayInfo.RightPic.RIGHT_ICON_ACTIVE : RightDisplayInfo.RightPic.RIGHT_ICON_INACTIVE;
        if (pics != null) {
            for (RightDisplayInfo.RightPic pic : pics) {
                if (pic != null && pic.getScene() == scene && size.equals(pic.getPicSize())) {
                    return pic.getPicUrl();
                }
            }
        }
        return null;
    }

    /**
     * The rights the VIP page shows: those on sale, and of those no longer on sale the ones the user still holds
     * or the one selected.
     */
    public static List<RightDisplayInfo> getShowRightDisplayInfos(AllVipRights allVipRights,
        List<UserVipRight> userVipRights, String selectedRightId) {
        List<RightDisplayInfo> shown = new ArrayList<>();
        if (allVipRights == null) {
            return shown;
        }
        shown.addAll(CollectionUtils.getNonNullList(allVipRights.getRightList()));
        for (RightDisplayInfo right : CollectionUtils.getNonNullList(allVipRights.getInvalidRightList())) {
            if (right != null && (UserVipUtils.checkVipRightsForUser(right.getRightId(), userVipRights)
                || (selectedRightId != null && selectedRightId.equals(right.getRightId())))) {
                shown.add(right);
            }
        }
        return shown;
    }

    /**
     * The row of a right the user holds: the right's name and small active icon (on sale or not) and the right's
     * end; null when no right of that id is known.
     */
    public static PicRightInfo matchRightInfoForUserVipRight(UserVipRight userVipRight, AllVipRights allVipRights) {
        if (userVipRight == null || allVipRights == null) {
            return null;
        }
        List<RightDisplayInfo> rights = new ArrayList<>(CollectionUtils.getNonNullList(allVipRights.getRightList()));
        rights.addAll(CollectionUtils.getNonNullList(allVipRights.getInvalidRightList()));
        for (RightDisplayInfo right : rights) {
            if (right != null && right.getRightId() != null && right.getRightId().equals(userVipRight.getRightId())) {
                PicRightInfo info = new PicRightInfo();
                info.setRightName(right.getName());
                info.setPicUrl(getIcon(right.getRightPics(), true, RightDisplayInfo.RightPic.S));
                info.setEndTime(userVipRight.getEndTime());
                return info;
            }
        }
        return null;
    }

    /**
     * The right that sells the product (a subscription's product id), or null.
     */
    public static RightDisplayInfo matchRightDisplayInfoByProductId(List<RightDisplayInfo> rights, String productId) {
        if (rights == null || productId == null) {
            return null;
        }
        for (RightDisplayInfo right : rights) {
            if (right != null && right.getProductList() != null) {
                for (Product product : right.getProductList()) {
                    if (product != null && productId.equals(product.getProductId())) {
                        return right;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The right's products; a user whose VIP already renews monthly is not offered the renewing ones again.
     */
    public static List<Product> getVipProductsByType(RightDisplayInfo rightDisplayInfo, boolean isMonthlyRenewal) {
        List<Product> products = new ArrayList<>();
        if (rightDisplayInfo == null || rightDisplayInfo.getProductList() == null) {
            return products;
        }
        for (Product product : rightDisplayInfo.getProductList()) {
            if (product != null && !(isMonthlyRenewal
                && product.getType() == Product.ProductType.VIP_CONTINUOUS.getType())) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Answers the user's VIP right that the product belongs to (same app group), or null when the user holds none.
     */
    public static void getUserVipRightByProduct(Product product, UserVipRightListener listener) {
        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onComplete(List<UserVipRight> rights) {
                listener.onUserVipRight(match(rights, product));
            }

            @Override
            public void onError(String errorCode) {
                listener.onUserVipRight(null);
            }
        });
    }

    private static UserVipRight match(List<UserVipRight> rights, Product product) {
        if (rights == null || product == null) {
            return null;
        }
        for (UserVipRight right : rights) {
            if (right != null && right.getAppGroupIds() != null
                && right.getAppGroupIds().contains(product.getAppGroupId())) {
                return right;
            }
        }
        return null;
    }

    /**
     * Receives the user's VIP right for a product.
     */
    public interface UserVipRightListener {
        void onUserVipRight(UserVipRight userVipRight);
    }
}
