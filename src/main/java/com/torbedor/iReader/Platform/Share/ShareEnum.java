package com.torbedor.iReader.Platform.Share;

/**
 * onShare builds no handler for ALIPAY or NONE.
 */
public enum ShareEnum {
    WEIBO, // 微博
    QQ,// qq
    QQ_ZONE,// qq空间
    WEIXIN, //微信
    WEIXIN_FRIEND, //微信朋友圈
    SMS, //短信
    ALIPAY,// 支付宝
    OTHER,//其他分享
    NOTE, // 文字笔记
    NONE;// 无
}
