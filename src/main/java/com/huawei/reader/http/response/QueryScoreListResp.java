/*
 * Carries a UserScore list and an int isMore on BaseCloudRESTfulResp. It also declares
 * Serializable with a fixed serialVersionUID.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.UserScore;

import java.io.Serializable;
import java.util.List;

public class QueryScoreListResp extends BaseCloudRESTfulResp implements Serializable {
    /**
     * Java serialization checks this value when reading, so changing it makes previously
     * serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 4503728961255275708L;

    public int isMore;

    public List<UserScore> scoreList;

    public int getIsMore() {
        return isMore;
    }

    public List<UserScore> getScoreList() {
        return scoreList;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }

    public void setScoreList(List<UserScore> scoreList) {
        this.scoreList = scoreList;
    }
}
