/*
 * Maps the user-query interfaces of the account page, from virtual currency to purchased books, to
 * the codes "IF1" to "IF12". V012Util uses the collection, audio-order and purchased-book entries.
 */
package com.huawei.reader.common.analysis.operation.v012;

public enum V012IfType {
    QUERY_VIRTUAL("IF1"), QUERY_CASH_COUPON("IF2"), QUERY_RECHARGE("IF3"), QUERY_CONSUME("IF4"),
    QUERY_REWARD("IF5"), QUERY_COUPON("IF6"), QUERY_FREECA("IF7"), QUERY_MONTHLY_TICKET("IF8"),
    QUERY_COLLECT("IF9"), QUERY_CLOUD_BOOKSHELF("IF10"), QUERY_VOICE_ORDER("IF11"), QUERY_PURCHASED_BOOK("IF12");

    public String ifType;

    V012IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
