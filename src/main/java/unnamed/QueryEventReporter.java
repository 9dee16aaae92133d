/*
 * Static helpers that each report one kind of user query to analytics. Every method builds a
 * V012Event from the interface type of one QueryType constant and passes it to
 * AnalysisReporter.onReportV012UserQuery. The methods differ only in that constant, so adding a
 * query kind means adding a QueryType value and a matching method.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v012.V012Event;

public class QueryEventReporter {
    /**
     * Audio order history is reported under the voice-order query type.
     */
    public static void reportQueryAudioOrderHistory() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_VOICE_ORDER.getIfType()));
    }

    /**
     * Balances are reported under the virtual-currency query type.
     */
    public static void reportQueryBalances() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_VIRTUAL.getIfType()));
    }

    /**
     * Book order history is reported under the purchased-book type.
     */
    public static void reportQueryBookOrderHistory() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_PURCHASED_BOOK.getIfType()));
    }

    public static void reportQueryCloudBookshelf() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_CLOUD_BOOKSHELF.getIfType()));
    }

    public static void reportQueryCollections() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_COLLECT.getIfType()));
    }

    public static void reportQueryConsume() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_CONSUME.getIfType()));
    }

    public static void reportQueryMonthlyTicket() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_MONTHLY_TICKET.getIfType()));
    }

    public static void reportQueryRecharge() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_RECHARGE.getIfType()));
    }

    public static void reportQuerySubscription() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_SUBSCRIPTION.getIfType()));
    }

    public static void reportQueryVipConsumptionRecords() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_VIP_CONSUMPTION_RECORDS.getIfType()));
    }

    public static void reportQueryVipDetails() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_VIP_DETAILS.getIfType()));
    }

    /**
     * Voucher details use the cash-coupon query type.
     */
    public static void reportQueryVoucherDetail() {
        AnalysisReporter.onReportV012UserQuery(new V012Event(QueryType.QUERY_CASH_COUPON.getIfType()));
    }
}
