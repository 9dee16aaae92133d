// Stand-in for the HMS IAP (full SDK) WithholdQueryResultData: one entry of a withhold (automatic payment) query
// answer (QueryWithholdResultResponse's data). Nothing in the app reads its fields, so it carries none.
package com.huawei.hms.iapfull.network.model;

public class WithholdQueryResultData {
}
