/*
 * Response wrapper whose data field holds the listen-history entries as a list of
 * UserListenHistory.
 */
package fm.qingting.customize.huaweireader.common.model.playrecord;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

@Keep
public class ListenHistoryBean extends BaseModel {
    public List<UserListenHistory> data;
}
