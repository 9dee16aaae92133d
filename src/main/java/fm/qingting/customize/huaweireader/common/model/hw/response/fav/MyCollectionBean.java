/*
 * Response wrapper for the favorites list: BaseModel fields plus the parsed payload in data.
 */
package fm.qingting.customize.huaweireader.common.model.hw.response.fav;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

@Keep
public class MyCollectionBean extends BaseModel {
    public MyCollectionData data;
}
