/*
 * Favorites request body: the token, version and category from RequestCommonParams, plus a list of
 * HwFav entries that stays null until setFavorites is called.
 */
package fm.qingting.customize.huaweireader.common.model.hw.request.fav;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.hw.request.RequestCommonParams;

import java.util.List;

/**
 * 收藏请求数据
 */
@Keep
public class HwFavData extends RequestCommonParams{

  public List<HwFav> favorites;

  public List<HwFav> getFavorites() {
    return favorites;
  }

  public void setFavorites(List<HwFav> favorites) {
    this.favorites = favorites;
  }

}
