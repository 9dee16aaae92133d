/*
 * Request event for submitting a rating; it carries one UserScore object over the inherited event
 * data.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.UserScore;

/**
 * 新增评分event
 *
 */
public class AddScoreEvent extends BaseInnerEvent {
    /**
     * 评分信息
     */
    public UserScore score;

    public UserScore getScore() {
        return score;
    }

    public void setScore(UserScore score) {
        this.score = score;
    }
}
