package unnamed;

/**
 * Source that led into an account flow, per the inline notes. Constant names mix styles, so match
 * them exactly.
 */
public enum AccountEntryType {
    Unknow, //未知
    Person, //个人中心
    ExitApp, //退出APP
    Cloud, //书架云同步
    QRCode, //账号二维码
    JSAuthor, //JS完成登录
    JSSwitchUser, //JS切换用户
    OpenAuthor, //OpenApi完成登录
    AppLock, //APP上锁
    OnlineShop, //拉起线上书店
    Welcome, //欢迎页完成登录
    JSChangePwd, //JS修改密码完成登录
    JSBindPhone,//JS绑定手机号
    MESSAGE,//消息
    SEAT,//我的书桌
    SEARCH,//搜索
    ACCOUNTSAFE,//帐号安全
    SwitchUser,//切换用户
    RESETSOFTPSW,//重设软键盘密码
    ORDER,//购买订单
    mLauncherBy, //开机自启动app
    UserGift,//用户赠送功能
    CloudSync// 同步书架同步提示
}
