/*
 * Response model that extends BaseModel and wraps the filter payload of filters and orders under
 * data.
 */
package fm.qingting.customize.huaweireader.common.model.filter;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

/**
 * 筛选列表
 */
@Keep
public class SingleChoiceData extends BaseModel{
  public SingleChoiceInnerData data;
}
