/*
 * Static helpers that decide whether a user's VIP rights cover a book and which promotion price
 * applies. Most checks first filter the user's rights through getEffectiveRights, keeping only
 * rights whose end time has not passed, and then look for a right ID shared with the book's right
 * IDs or with the display list held by AllVipRights. Promotions count as price offers only when
 * checkPromotionSpecialPrice accepts their type, and offers are compared by discount price, the
 * lower one winning. Other helpers choose ad slot types for a page module and pick the tip text
 * that fits a VIP status.
 */
package unnamed;

import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.RightTip;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class UserVipUtils {
    private static final String TAG = "ReaderCommon_UserVipUtils";

    /**
     * True only when the product's VIP-subscribed promotion has type 1 and that promotion, through
     * checkHasVipPromotion, is a VIP one whose right ID the user holds unexpired.
     */
    public static boolean checkVipLimitFreeForBook(Product product, List<UserVipRight> userVipRights) {
        if (product == null || CollectionUtils.isEmpty(userVipRights)) {
            Logger.w(TAG, "checkVipLimitFreeForBook, product is null or userVipRights is empty!");
            return false;
        }
        Promotion vipLimitPromotion = product.getVipSubedPromotion();
        if (vipLimitPromotion == null || vipLimitPromotion.getPromotionType() != 1) {
            return false;
        }
        return checkHasVipPromotion(vipLimitPromotion, userVipRights);
    }

    /**
     * Only promotions flagged VIP with the value 1 are matched against the user's unexpired
     * rights; any other flag gives false.
     */
    public static boolean checkHasVipPromotion(Promotion promotion, List<UserVipRight> userVipRights) {
        if (promotion == null) {
            Logger.w(TAG, "checkVipPromotion, promotion is null!");
            return false;
        }
        if (1 == promotion.getIsVip()) {
            return checkVipRightsForUser(promotion.getRightId(), userVipRights);
        }
        return false;
    }

    /**
     * True when the book is flagged VIP and any of its right IDs equals an unexpired user right,
     * e.g. book rights [A, B] with user rights [B expired, A active] filter to [A] and match.
     */
    public static boolean checkVipFreeForBook(BookInfo bookInfo, List<UserVipRight> userVipRights) {
        if (bookInfo == null) {
            Logger.w(TAG, "checkVipFreeForBook, bookInfo is null!");
            return false;
        }
        if (1 != bookInfo.getIsVip()) {
            return false;
        }
        List<UserVipRight> rights = getEffectiveRights(userVipRights);
        if (CollectionUtils.isNotEmpty(bookInfo.getRightIds()) && CollectionUtils.isNotEmpty(rights)) {
            for (UserVipRight vipRight : rights) {
                for (String rightId : bookInfo.getRightIds()) {
                    if (StringUtils.isEqual(rightId, vipRight.getRightId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A blank right ID is rejected before any lookup; otherwise this is a linear search over the
     * unexpired rights.
     */
    public static boolean checkVipRightsForUser(String vipRightId, List<UserVipRight> userVipRightList) {
        if (StringUtils.isBlank(vipRightId)) {
            Logger.w(TAG, "checkVipRightsForUser, vipRightId is blank!");
            return false;
        }
        List<UserVipRight> vipRightList = getEffectiveRights(userVipRightList);
        if (CollectionUtils.isNotEmpty(vipRightList)) {
            for (UserVipRight vipRight : vipRightList) {
                if (StringUtils.isEqual(vipRightId, vipRight.getRightId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks at the first right only and reports whether its end time is still in the future; a
     * null first entry gives false.
     */
    public static boolean checkVipStatus(List<UserVipRight> userVipRightList) {
        if(CollectionUtils.isEmpty(userVipRightList)){
            Logger.w(TAG,"checkVipStatus userVipRightList is empty");
            return false;
        }
        UserVipRight userVipRight = userVipRightList.get(0);
        if (userVipRight != null) {
            return TimeUtils5.isNotExpire(userVipRight.getEndTime());
        }
        return false;
    }

    /**
     * 获取券/VIP/vip卡运营位图片
     * @param moduleType 模块类型
     * @param contents 运营位图片组
     * @return 运营位图片组
     */
    public static List<Content> getCorrectTypeContents(int moduleType , List<Content> contents){
        // Never returns null: a null input yields an empty list, and null contents or contents
        // without an advert are skipped.
        List<Content> resultContent = new ArrayList<Content>();
        if (contents == null){
            Logger.e(TAG, "getCorrectTypeContents, contents == null return");
            return resultContent;
        }

        List<AdCompositionManager.MyPageOpType> correctTypeList = getAdSlotsByType(moduleType);
        Advert advert = null;
        for (Content content : contents){
            if (content == null){
                continue;
            }

            advert = content.getAdvert();
            for (AdCompositionManager.MyPageOpType soltType : correctTypeList){
                // The slot value is turned into a string before the comparison, so value 3 matches
                // an ad type of "3" but not "03"; a content is added once per matching slot type.
                if (advert != null && StringUtils.isEqual(String.valueOf(soltType.getValue()), advert.getAdType())){
                    resultContent.add(content);
                }
            }
        }

        return resultContent;
    }

    /**
     * 获取对应券/VIP/任务广告位列表
     */
    public static List<AdCompositionManager.MyPageOpType> getAdSlotsByType(int type){
        // Unknown module types fall back to the single general VIP ad slot.
        List<AdCompositionManager.MyPageOpType> result = new ArrayList<AdCompositionManager.MyPageOpType>();
        if(AdCompositionManager.AdOpType.VIP_EXPIRE.getValue() == type){
            result.add(AdCompositionManager.MyPageOpType.VIP_EXPIRE_AD);
        }else if(AdCompositionManager.AdOpType.MY_VOUCHER_VIP.getValue() == type){
            result.add(AdCompositionManager.MyPageOpType.MY_VOUCHER);
            result.add(AdCompositionManager.MyPageOpType.MY_VIP);
        }else if(AdCompositionManager.AdOpType.TASK_SIGN.getValue() == type){
            result.add(AdCompositionManager.MyPageOpType.MY_SIGN);
            result.add(AdCompositionManager.MyPageOpType.MY_TASK);
        }else{
            result.add(AdCompositionManager.MyPageOpType.VIP_AD);
        }
        return result;
    }

    /**
     * 获取用户对应的权益对象
     * @return UserVipRight
     */
    public static UserVipRight getUserVipRightForBook(BookInfo bookInfo, List<UserVipRight> userVipRights) {
        // Gated on isVipFreeBook rather than the VIP flag. The outer loop runs over the user's
        // rights, so their order decides which match is returned; with no match the result is
        // null.
        if (bookInfo != null && bookInfo.isVipFreeBook()) {
            List<UserVipRight> rights = getEffectiveRights(userVipRights);
            if (CollectionUtils.isNotEmpty(bookInfo.getRightIds()) && CollectionUtils.isNotEmpty(rights)) {
                for (UserVipRight vipRight : rights) {
                    for (String rightId : bookInfo.getRightIds()) {
                        if (StringUtils.isEqual(rightId, vipRight.getRightId())) {
                            return vipRight;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取用户对应的权益对象
     * @return UserVipRight
     */
    public static UserVipRight getUserVipRightForBook(BookInfo bookInfo) {
        // Rights come from the in-memory ContentCacheManager. This overload never returns null: with no
        // match, or with a null book, it returns an empty UserVipRight.
        if (bookInfo == null) {
            Logger.w(TAG, "getUserVipRightForBook, bookInfo is null!");
            return new UserVipRight();
        }
        List<UserVipRight> userVipRights = ContentCacheManager.getInstance().getUserVipRightMemoryCache();
        // Same matching as the two-argument overload, but gated on the VIP flag value 1 rather
        // than isVipFreeBook.
        if (1 == bookInfo.getIsVip()) {
            List<UserVipRight> rights = getEffectiveRights(userVipRights);
            if (CollectionUtils.isNotEmpty(bookInfo.getRightIds()) && CollectionUtils.isNotEmpty(rights)) {
                for (UserVipRight vipRight : rights) {
                    for (String rightId : bookInfo.getRightIds()) {
                        if (StringUtils.isEqual(rightId, vipRight.getRightId())) {
                            return vipRight;
                        }
                    }
                }
            }
        }
        return new UserVipRight();
    }

    /**
     * 获取有效权益
     */
    public static List<UserVipRight> getEffectiveRights(List<UserVipRight> userVipRights) {
        // Builds a new list keeping input order, holding only rights that TimeUtils5.isNotExpire
        // accepts for their end time.
        List<UserVipRight> userVipRightList = CollectionUtils.getNonNullList(userVipRights);
        List<UserVipRight> rightList = new ArrayList<>();
        for (UserVipRight userVipRight : userVipRightList) {
            if(TimeUtils5.isNotExpire(userVipRight.getEndTime())){
                rightList.add(userVipRight);
            }
        }
        return rightList;
    }

    /**
     * Only promotion types 2 and 3 count as price offers; null gives false.
     */
    public static boolean checkPromotionSpecialPrice(Promotion promotion) {
        return promotion != null && (3 == promotion.getPromotionType()
                || 2 == promotion.getPromotionType());
    }

    /**
     * 推荐折扣大于既有折扣返回 true
     */
    public static boolean checkVipMoreFavorableForProduct(Product product) {
        if (product == null) {
            Logger.w(TAG, "checkVipMoreFavorableForProduct, product is null!");
            return false;
        }
        boolean isVipMoreFavorable = false;
        Promotion vipRcmPromotion = product.getVipSubedPromotion();
        // A non-offer VIP promotion, or an existing promotion that is not an offer, leaves the
        // result false.
        if (checkPromotionSpecialPrice(vipRcmPromotion)) {
            Promotion promotion = product.getPromotion();
            if (promotion == null) {
                isVipMoreFavorable = true;
            } else if (checkPromotionSpecialPrice(promotion)) {
                // Strictly cheaper only: existing 500 against VIP 300 gives true, while equal
                // prices give false.
                if (promotion.getDiscountPrice() > vipRcmPromotion.getDiscountPrice()) {
                    isVipMoreFavorable = true;
                }
            }
        }
        return isVipMoreFavorable;
    }

    /**
     * 根据rightIds获取正在生效的Promotion对象
     */
    public static Promotion getValidPromotion(List<String> rightIds, AllVipRights allVipRight) {
        // The returned promotion is new and carries only the matched right ID; the first display
        // entry, in list order, that matches any requested ID wins.
        if (allVipRight == null || CollectionUtils.isEmpty(allVipRight.getRightList()) || CollectionUtils.isEmpty(rightIds)) {
            Logger.e(TAG, "getValidPromotion, allVipRight is null or allVipRight.getRightList() is null or rightIds is null");
            return null;
        }
        List<RightDisplayInfo> rightList = allVipRight.getRightList();
        if (CollectionUtils.isNotEmpty(rightList)) {
            for (RightDisplayInfo right : rightList) {
                for (String rightId : rightIds) {
                    if (right != null && StringUtils.isEqual(rightId, right.getRightId())) {
                        Promotion vipPromotion = new Promotion();
                        vipPromotion.setRightId(rightId);
                        return vipPromotion;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过rightId获取生效中的RightDisplayInfo对象
     */
    public static RightDisplayInfo findRightById(String rightId, AllVipRights allVipRight) {
        // Returns the first non-null display entry whose right ID equals rightId, or null.
        if (allVipRight == null || CollectionUtils.isEmpty(allVipRight.getRightList()) || StringUtils.isEmpty(rightId)) {
            Logger.e(TAG, "getValidPromotion, allVipRight is null or allVipRight.getRightList() is null or rightIds is null");
            return null;
        }
        List<RightDisplayInfo> rightList = allVipRight.getRightList();
        if (CollectionUtils.isNotEmpty(rightList)) {
            for (RightDisplayInfo right : rightList) {
                if (right != null && StringUtils.isEqual(rightId, right.getRightId())) {
                    return right;
                }
            }
        }
        return null;
    }


    /**
     * 根据当前书的售卖规则返回正在生效中的Promotion对象
     */
    public static Promotion getExistMoreFavorablePromotion(Product product) {
        // Picks the cheaper of the product's current and VIP-subscribed promotions among those
        // that count as price offers.
        if(product == null){
            Logger.e(TAG,"getExistMoreFavorablePromotion, product is null");
            return null;
        }
        //当前销售价格
        Promotion existPromotion = product.getValidPromotion();
        //最终VIP价格
        Promotion vipSubedPromotion = product.getValidVipSubedPromotion();
        if(existPromotion == null && vipSubedPromotion == null ){
            Logger.e(TAG,"getExistMoreFavorablePromotion, promotion and vipSubedPromotion is null");
            return null;
        }
        if(existPromotion !=null && vipSubedPromotion != null){
            if (checkPromotionSpecialPrice(vipSubedPromotion) && checkPromotionSpecialPrice(existPromotion)) {
                // A tie goes to the VIP promotion, e.g. both at 400 returns the VIP one; existing
                // 300 against VIP 400 returns the existing one.
                return (existPromotion.getDiscountPrice() >= vipSubedPromotion.getDiscountPrice()?vipSubedPromotion:existPromotion);
            }else{
                return null;
            }
        }else{
            // With only one promotion present, the null one fails checkPromotionSpecialPrice, so
            // the other is returned if it is an offer.
            if(checkPromotionSpecialPrice(vipSubedPromotion)){
                return vipSubedPromotion;
            }else if(checkPromotionSpecialPrice(existPromotion)){
                return existPromotion;
            }else{
                return null;
            }
        }
    }

    /**
     * 是否有效 promotion
     */
    public static boolean isValidPromotion(Promotion promotion, AllVipRights vipRight) {
        // True when the promotion's right ID appears among the non-null display entries.
        if (vipRight == null || CollectionUtils.isEmpty(vipRight.getRightList()) || promotion == null) {
            Logger.e(TAG, "isValidPromotion, promotion or vipRight is null");
            return false;
        }
        List<RightDisplayInfo> rightList = vipRight.getRightList();
        if (CollectionUtils.isNotEmpty(rightList)) {
            for (RightDisplayInfo right : rightList) {
                if (right != null && StringUtils.isEqual(promotion.getRightId(), right.getRightId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 比较推荐和既有折扣
     * @param product 书籍
     * @param vipRight vip接口
     * @return 折扣更大者
     */
    public static Promotion getRcmMoreFavorablePromotion(Product product, AllVipRights vipRight){
        // The recommended promotion is only considered when its right ID is in the display list.
        if (vipRight == null || CollectionUtils.isEmpty(vipRight.getRightList()) || product == null || product.getVipRcmPromotion() == null){
            Logger.e(TAG,"getRcmMoreFavorablePromotion, input parameters are invalid.");
            return null;
        }
        Promotion vipRcmPromotion = product.getVipRcmPromotion();
        List<RightDisplayInfo> rightList = vipRight.getRightList();
        if(CollectionUtils.isEmpty(rightList)){
            return null;
        }
        boolean isValid = false;
        for (RightDisplayInfo right : rightList) {
            //判断是否在生效中
            if(right != null && StringUtils.isEqual(right.getRightId(), vipRcmPromotion.getRightId())){
                isValid = true;
                break;
            }
        }

        Promotion rcmMoreFavorablePromotion = null;
        if (isValid) {
            //既有折扣为空或者 既有折扣大于等于 推荐折扣时，返回推荐折扣；否则，返回null
            Promotion validPromotion = getExistMoreFavorablePromotion(product);
            // With a current best price of 300, a recommended price of 300 is returned while 350
            // gives null.
            if (validPromotion == null || validPromotion.getDiscountPrice() >= vipRcmPromotion.getDiscountPrice()) {
                rcmMoreFavorablePromotion = vipRcmPromotion;
            }
        }
        return rcmMoreFavorablePromotion;
    }

    /**
     * VIP免费 promotion 是否有效
     */
    public static boolean isValidVipFreePromotion(BookInfo bookInfo, List<UserVipRight> userVipRights, AllVipRights vipRight) {
        // Finds the first book right ID that an unexpired user right holds, then requires that ID
        // to be present in the display list.
        if (bookInfo == null) {
            Logger.e(TAG, "isValidVipFreePromotion, bookInfo is null!");
            return false;
        }

        if (vipRight == null) {
            Logger.e(TAG, "isValidVipFreePromotion, allVipRight is null!");
            return false;
        }

        String validVipFreeRightId = null;
        if (1 == bookInfo.getIsVip()) {
            List<UserVipRight> rights = getEffectiveRights(userVipRights);
            if (CollectionUtils.isNotEmpty(bookInfo.getRightIds()) && CollectionUtils.isNotEmpty(rights)) {
                for (UserVipRight vipRightTmp : rights) {
                    // Ends the outer loop once an ID has been found, so later user rights are not
                    // checked.
                    if (StringUtils.isNotEmpty(validVipFreeRightId)) {
                        break;
                    }
                    for (String rightId : bookInfo.getRightIds()) {
                        if (StringUtils.isEqual(rightId, vipRightTmp.getRightId())) {
                            validVipFreeRightId = rightId;
                            break;
                        }
                    }
                }
            }
        }
        List<RightDisplayInfo> rightList = vipRight.getRightList();
        if (CollectionUtils.isNotEmpty(rightList)) {
            for (RightDisplayInfo right : rightList) {
                if (right != null && StringUtils.isEqual(validVipFreeRightId, right.getRightId())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns null when the right has no display entry or no tips, or when the book is null.
     */
    public static String getTipByRightId(BookInfo bookInfo, AllVipRights vipRight, String rightId, VipViewStatusManager.VipStatus vipStatus) {
        RightDisplayInfo displayInfo = findRightById(rightId, vipRight);
        if (displayInfo == null || CollectionUtils.isEmpty(displayInfo.getRightTips()) || bookInfo == null) {
            Logger.e(TAG, "getTipByRightId, displayInfo or displayInfo.getRightTips() or bookInfo is null");
            return null;
        }

        RightTip.RightTipScene tipScene = null;
        // VIP_RCM_DISCOUNT reuses the non-VIP free or discount scene depending on isVipFreeBook;
        // any other status leaves the scene unset and the result null.
        switch (vipStatus) {
            case VIP_FREE:
                tipScene = RightTip.RightTipScene.SCENE_1021;
                break;
            case NO_VIP_FREE:
                tipScene = RightTip.RightTipScene.SCENE_1011;
                break;
            case VIP_DISCOUNT:
                tipScene = RightTip.RightTipScene.SCENE_1022;
                break;
            case NO_VIP_DISCOUNT:
                tipScene = RightTip.RightTipScene.SCENE_1012;
                break;
            case VIP_RCM_DISCOUNT:
                if (bookInfo.isVipFreeBook()) {
                    tipScene = RightTip.RightTipScene.SCENE_1011;
                } else {
                    tipScene = RightTip.RightTipScene.SCENE_1012;
                }
                break;
            default:
                break;
        }
        if (tipScene != null) {
            // Returns the text of the first non-null tip whose scene code equals the chosen one.
            for (RightTip rightTip : displayInfo.getRightTips()) {
                if (rightTip != null && rightTip.getScene() == tipScene.getScene()) {
                    return rightTip.getText();
                }
            }
        }
        return null;
    }
}
