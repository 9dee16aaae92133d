/*
 * Response model that extends BaseModel with a data list of UserCollection favorites records.
 */
package fm.qingting.customize.huaweireader.common.model.fav;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.http.model.BaseModel;

import java.util.List;

@Keep
public class UserCollectionBean extends BaseModel {
  public List<UserCollection> data;//收藏列表数据
}
