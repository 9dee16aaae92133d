/*
 * Adds a ConsentRecordWithStatus list to RecommendSignResp. Through that class it also inherits
 * everything BaseTermsResp carries.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.bean.ConsentRecordWithStatus;

import java.util.List;

public class RecommendQueryResp extends RecommendSignResp {
    public List<ConsentRecordWithStatus> consentRecordList;

    public List<ConsentRecordWithStatus> getConsentRecordList() {
        return consentRecordList;
    }

    public void setConsentRecordList(List<ConsentRecordWithStatus> consentRecordList) {
        this.consentRecordList = consentRecordList;
    }
}
