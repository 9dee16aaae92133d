/*
 * Response model that adds the list of channel window groups, as data, to the fields shared
 * through BaseModel.
 */
package fm.qingting.customize.huaweireader.module.advertise.model;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

/**
 * 渠道窗口
 */
@Keep
public class ChannelWindowsResult extends BaseModel {
    public List<ChannelWindowsBean> data;
}
