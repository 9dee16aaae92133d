// Stand-in for the PPS ads SDK enum WhereClause: the SQL where clauses of the ad database.
package com.huawei.openalliance.ad;

public enum WhereClause {
    USER_CLOSE_QUERY_BY_TIME_WHERE("closeTime>=? and closeTime<=?"),
    USER_CLOSE_DELETE_EXPIRE_WHERE("closeTime<?");

    private final String clause;

    WhereClause(String clause) {
        this.clause = clause;
    }

    public String value() {
        return clause;
    }
}
