/*
 * Response body returning a list of PlayRecord entries together with a lastVersion string, on top
 * of the common cloud REST response fields.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.PlayRecord;

import java.util.List;

public class GetPlayRecordListResp extends BaseCloudRESTfulResp {

    /**
     * Kept as an opaque string, and nothing here parses or compares it.
     */
    public String lastVersion;

    public List<PlayRecord> records;

    public String getLastVersion() {
        return lastVersion;
    }

    public List<PlayRecord> getRecords() {
        return records;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setRecords(List<PlayRecord> records) {
        this.records = records;
    }
}
