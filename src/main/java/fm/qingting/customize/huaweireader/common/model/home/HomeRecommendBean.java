/*
 * Describes one recommend-page section: a title, a type string, a url scheme and its
 * HomeRecommendInner items. As a MultiItemEntity, it turns the server's type string into an
 * integer item type that a multi-type adapter can use to pick a layout.
 */
package fm.qingting.customize.huaweireader.common.model.home;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class HomeRecommendBean implements MultiItemEntity {
  public List<HomeRecommendInner> items;
  /**
   * Each STRING_ value is paired by name with the TYPE_ code below that getItemType returns for
   * it.
   */
  public static final String STRING_BANNER = "Banner";
  public static final String STRING_GRID = "GridRecommend";
  public static final String STRING_ICON_GRID = "IconGrid";
  public static final String STRING_LIST = "ListRecommend";
  public static final String STRING_SPECIAL = "TopicGrid";
  public static final int TYPE_BANNER = 3;
  public static final int TYPE_GRID = 0;
  public static final int TYPE_ICON_GRID = 4;
  public static final int TYPE_LIST = 1;
  public static final int TYPE_SPECIAL = 2;
  public String title;
  public String type;
  public String url_scheme;

  @Override
  public int getItemType() {
    // TextUtils.equals accepts null and compares case-sensitively. A null, differently cased or
    // unknown type such as "Other" falls through to -1, which no TYPE_ constant uses.
    if (TextUtils.equals(type, STRING_BANNER)) {
      return TYPE_BANNER;
    }
    if (TextUtils.equals(type, STRING_ICON_GRID)) {
      return TYPE_ICON_GRID;
    }
    if (TextUtils.equals(type, STRING_SPECIAL)) {
      return TYPE_SPECIAL;
    }
    if (TextUtils.equals(type, STRING_LIST)) {
      return TYPE_LIST;
    }
    if (TextUtils.equals(type, STRING_GRID)) {
      return TYPE_GRID;
    }
    return -1;
  }

}
