/*
 * Carries a withhold query result atop BaseResponse: a list of result entries and two strings,
 * each a public field with accessors.
 */
package com.huawei.hms.iapfull.network.model;

import java.util.List;

public class QueryWithholdResultResponse extends BaseResponse {
    public List<WithholdQueryResultData> data;

    public String enReturnDesc;

    public String offsetHour;

    public List<WithholdQueryResultData> getData() {
        return data;
    }

    public String getEnReturnDesc() {
        return enReturnDesc;
    }

    public String getOffsetHour() {
        return offsetHour;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list show through
     * getData.
     */
    public void setData(List<WithholdQueryResultData> data) {
        this.data = data;
    }

    public void setEnReturnDesc(String enReturnDesc) {
        this.enReturnDesc = enReturnDesc;
    }

    public void setOffsetHour(String offsetHour) {
        this.offsetHour = offsetHour;
    }
}
