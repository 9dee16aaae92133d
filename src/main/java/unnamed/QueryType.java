package unnamed;

/**
 * 查询接口类型
 *
 */
public enum QueryType {
    /**
     * Each constant maps to the interface code held in ifType; the codes skip numbers, so
     * ordinal() cannot stand in for them.
     */
    QUERY_VIRTUAL             ("IF1"),// 虚拟资产
    QUERY_CASH_COUPON         ("IF2"),// 代金券
    QUERY_RECHARGE            ("IF3"),// 充值记录
    QUERY_CONSUME             ("IF4"),// 消费记录

    QUERY_REWARD              ("IF5"),// 奖励记录
    QUERY_COUPON              ("IF6"),// 优惠券记录

    QUERY_FREECA              ("IF7"),
    QUERY_MONTHLY_TICKET      ("IF8"),// 月票信息
    QUERY_COLLECT             ("IF9"),// 收藏信息

    QUERY_CLOUD_BOOKSHELF     ("IF10"),// 云书架
    QUERY_VOICE_ORDER         ("IF11"),
    QUERY_PURCHASED_BOOK      ("IF12"),// 已购书籍

    QUERY_VIP_DETAILS         ("IF13"),//VIP 详情
    QUERY_VIP_CONSUMPTION_RECORDS ("IF16"),// VIP 消费记录
    QUERY_SUBSCRIPTION       ("IF27"),// 订阅
    ;

    /**
     * 接口类型
     */
    public String ifType;

    QueryType(String type) {
        this.ifType = type;
    }

    public String getIfType() {
        return ifType;
    }
}
