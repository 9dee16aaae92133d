/*
 * Response wrapper for play records: BaseModel fields plus the parsed PlayRecordsData in data.
 */
package fm.qingting.customize.huaweireader.common.model.hw.response.playrecord;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class PlayRecordsBean extends BaseModel {
    public PlayRecordsData data;
}
