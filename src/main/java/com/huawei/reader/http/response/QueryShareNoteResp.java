/*
 * Holds one list of SharePosNoteNum entries on BaseCloudRESTfulResp, read and replaced through a
 * getter and setter over the public field.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.SharePosNoteNum;

import java.util.List;

public class QueryShareNoteResp extends BaseCloudRESTfulResp {
    public List<SharePosNoteNum> shareNoteNum;

    public List<SharePosNoteNum> getShareNoteNum() {
        return shareNoteNum;
    }

    public void setShareNoteNum(List<SharePosNoteNum> shareNoteNum) {
        this.shareNoteNum = shareNoteNum;
    }
}
