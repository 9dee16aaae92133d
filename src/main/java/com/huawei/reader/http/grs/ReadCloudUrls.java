/*
 * Holds one String value per reading back-end service, plus String constants that name the service
 * keys. Each getter only returns its field and each setter only stores its argument, with no
 * checks, so null or empty values pass through and an unset field reads null. The fields are
 * public, so code may write them directly and skip the setters; a getter shows whatever was
 * written last either way. Nothing in the class links a key constant to a field, and several key
 * texts differ from the field names.
 */
package com.huawei.reader.http.grs;

import unnamed.CustomFieldHolder;

/**
 * No member of this class calls into CustomFieldHolder; the service values live only in the public
 * fields below.
 */
public class ReadCloudUrls extends CustomFieldHolder {
    /**
     * 返回值字段英文名：Asset服务
     */
    public static final String ASSET_KEY = "ReaderUserAssets";

    /**
     *返回值字段英文名：鉴权服务
     */
    public static final String AUTH_KEY = "ReaderUserAuth";

    /**
     * 返回值字段英文名：推广服务
     */
    public static final String CAMPAIGN_KEY = "ReaderCampaign";

    /**
     * 返回值字段英文名：内容服务
     */
    public static final String CONTENT_KEY = "ReaderContent";

    /**
     * 返回值字段英文名：用户消息服务
     */
    public static final String MESSAGE_KEY = "ReaderUserMessage";

    /**
     * 返回值字段英文名：订单相关服务
     */
    public static final String ORDER_KEY = "ReaderOrder";

    /**
     * 返回值字段英文名：听书服务
     */
    public static final String PLAY_KEY = "ReaderPlay";

    /**
     * 返回值字段英文名：商品服务
     */
    public static final String PRODUCT_KEY = "ReaderProduct";

    /**
     * 返回值字段英文名：兑换码和权益服务
     */
    public static final String PROVISION_KEY = "ReaderProvision";

    /**
     * 返回值字段英文名：权益服务
     */
    public static final String RIGHT_KEY = "ReaderRight";

    /**
     * 返回值字段英文名：通用服务
     */
    public static final String SERVER_KEY = "ReaderUserServer";

    /**
     * 返回值字段英文名：用户行为服务
     */
    public static final String USER_BEHAVIOR_KEY = "ReaderUserBehavior";

    /**
     * Point返回字段名，值为："WiseFunction"
     */
    public static final String WISE_FUNCTION = "WiseFunction";

    /**
     * 推广服务。
     */
    public String readerCampaign;

    /**
     * 鉴权服务
     */
    public String readerAuth;

    /**
     * 图书信息服务
     */
    public String readerContent;

    /**
     * 用户消息服务。
     */
    public String readerMessage;

    /**
     *Asset服务
     */
    public String readerAsset;

    /**
     * 权益服务
     */
    public String readerRight;

    /**
     * 订单相关服务
     */
    public String readerOrder;

    /**
     *商品服务
     */
    public String readerProduct;

    /**
     *兑换码和权益服务
     */
    public String readerProvision;

    /**
     *听书服务
     */
    public String readerPlay;

    /**
     *通用服务
     */
    public String readerServer;

    /**
     * 用户行为服务
     */
    public String readerUserBehavior;

    /**
     *WiseFunction
     */
    public String wiseFunction;

    /**
     * 获取Asset服务.
     *
     * @return 返回Asset服务
     */
    public String getReaderAsset() {
        // Null until set; ASSET_KEY, the constant with the same comment, reads "ReaderUserAssets",
        // which is not the field name readerAsset.
        return readerAsset;
    }

    /**
     * 获取鉴权服务
     *
     * @return 返回readerAuth
     */
    public String getReaderAuth() {
        // AUTH_KEY, paired with this field by comment, reads "ReaderUserAuth" and carries a "User"
        // that the name readerAuth lacks.
        return readerAuth;
    }

    /**
     * 获取readerCampaign
     *
     * @return 返回readerCampaign
     */
    public String getReaderCampaign() {
        // readerCampaign and CAMPAIGN_KEY's text "ReaderCampaign" differ only in the case of the
        // first letter.
        return readerCampaign;
    }

    /**
     * 获取readerContent
     *
     * @return 返回readerContent
     */
    public String getReaderContent() {
        // Null when never set; CONTENT_KEY's text "ReaderContent" differs from the field name only
        // by case.
        return readerContent;
    }

    /**
     * 获取readerMessage
     *
     * @return 返回readerMessage
     */
    public String getReaderMessage() {
        // MESSAGE_KEY is "ReaderUserMessage", so the field name readerMessage drops the "User"
        // part.
        return readerMessage;
    }

    /**
     * 获取readerOrder
     *
     * @return 返回readerOrder
     */
    public String getReaderOrder() {
        // No conversion is done: the raw String comes back, which may be null or empty.
        return readerOrder;
    }

    /**
     * 获取readerPlay
     *
     * @return 返回readerPlay
     */
    public String getReaderPlay() {
        // PLAY_KEY's text "ReaderPlay" matches this field apart from the case of the leading
        // letter.
        return readerPlay;
    }

    /**
     * 获取readerProduct
     *
     * @return 返回readerProduct
     */
    public String getReaderProduct() {
        // Null until set by setReaderProduct or by a direct write to the public field.
        return readerProduct;
    }

    /**
     * 获取readerProvision
     *
     * @return 返回readerProvision
     */
    public String getReaderProvision() {
        return readerProvision;
    }

    /**
     * 获取readerRight
     *
     * @return 返回readerRight
     */
    public String getReaderRight() {
        // Separate from readerProvision even though both comments mention rights; each getter
        // reads only its own field.
        return readerRight;
    }

    /**
     * 获取readerServer
     *
     * @return 返回readerServer
     */
    public String getReaderServer() {
        // SERVER_KEY is "ReaderUserServer", which does not match readerServer one to one.
        return readerServer;
    }

    /**
     * 获取readerUserBehavior
     *
     * @return 返回readerUserBehavior
     */
    public String getReaderUserBehavior() {
        // Here the key text "ReaderUserBehavior" and the field name agree apart from case.
        return readerUserBehavior;
    }

    /**
     * 获取WiseFunction
     *
     * @return 返回wiseFunction
     */
    public String getWiseFunction() {
        // WISE_FUNCTION is "WiseFunction", the same word as this field with a capital first
        // letter.
        return wiseFunction;
    }

    /**
     * 设置Asset服务.
     *
     * @param readerAsset 设置Asset服务
     */
    public void setReaderAsset(String readerAsset) {
        // Stores the argument unchecked; passing null clears the value, and the getter then
        // returns null.
        this.readerAsset = readerAsset;
    }

    /**
     * 设置鉴权服务
     *
     * @param readerAuth 设置鉴权服务
     */
    public void setReaderAuth(String readerAuth) {
        // No trimming or validation is done, so an empty string is kept as is.
        this.readerAuth = readerAuth;
    }

    /**
     * 设置推广服务
     *
     * @param readerCampaign 设置推广服务
     */
    public void setReaderCampaign(String readerCampaign) {
        // Overwrites any earlier value; nothing is merged with the previous one.
        this.readerCampaign = readerCampaign;
    }

    /**
     * 设置内容服务
     *
     * @param readerContent 设置内容服务
     */
    public void setReaderContent(String readerContent) {
        this.readerContent = readerContent;
    }

    /**
     * 设置用户消息服务
     *
     * @param readerMessage 设置用户消息服务
     */
    public void setReaderMessage(String readerMessage) {
        // Accepts null, after which getReaderMessage returns null.
        this.readerMessage = readerMessage;
    }

    /**
     * 设置订单相关服务
     *
     * @param readerOrder 设置订单相关服务
     */
    public void setReaderOrder(String readerOrder) {
        this.readerOrder = readerOrder;
    }

    /**
     * 设置听书服务.
     *
     * @param readerPlay 设置听书服务.
     */
    public void setReaderPlay(String readerPlay) {
        this.readerPlay = readerPlay;
    }

    /**
     * 设置商品服务
     *
     * @param readerProduct 设置readerProduct
     */
    public void setReaderProduct(String readerProduct) {
        // Stored as given, null or empty included.
        this.readerProduct = readerProduct;
    }

    /**
     * 设置兑换码和权益服务
     *
     * @param readerProvision 设置兑换码和权益服务
     */
    public void setReaderProvision(String readerProvision) {
        this.readerProvision = readerProvision;
    }

    /**
     * 设置readerRight
     *
     * @param readerRight 设置readerRight
     */
    public void setReaderRight(String readerRight) {
        // Stored unchecked and independent of readerProvision.
        this.readerRight = readerRight;
    }

    /**
     * 设置readerServer
     *
     * @param readerServer 设置readerServer
     */
    public void setReaderServer(String readerServer) {
        this.readerServer = readerServer;
    }

    /**
     * 设置readerUserBehavior
     *
     * @param readerUserBehavior 设置readerUserBehavior
     */
    public void setReaderUserBehavior(String readerUserBehavior) {
        this.readerUserBehavior = readerUserBehavior;
    }

    /**
     * 设置WiseFunction
     *
     * @param wiseFunction 设置WiseFunction
     */
    public void setWiseFunction(String wiseFunction) {
        // Stored as given, with no check on its content.
        this.wiseFunction = wiseFunction;
    }
}
