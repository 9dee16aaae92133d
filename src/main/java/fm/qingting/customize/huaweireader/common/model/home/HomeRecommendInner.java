/*
 * Holds one item inside a recommend section, with getters that format its fields for display.
 */
package fm.qingting.customize.huaweireader.common.model.home;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.Podcasters;

import java.util.List;

@Keep
public class HomeRecommendInner {
  public String desc;
  public String img_url;

  public String getTitle() {
    return title;
  }

  public String title;
  public String playcount;
  public List<Podcasters> podcasters;//主播
  public String rec_words;//推荐语
  public int star;//评分

  public String getUrl_scheme() {
    return url_scheme;
  }

  public String url_scheme;

  public String getImg_url() {
    return img_url;
  }

  public String getPlaycount() {
    return playcount;
  }
  public String getRec_words() {
    return rec_words;
  }

  /**
   * Appends 分 to the integer star, so a star of 8 gives "8分" and an unset star gives "0分".
   */
  public String getStarScout(){
    return star+"分";
  }

  /**
   * Uses the same join as UserCollection, so two or more podcasters give "A, B". It then appends
   * [播] to any non-empty result. A null or empty list returns "" without the suffix.
   */
  public String getPodcastersConcat(){
    String concat = "";
    if(podcasters==null){
      return concat;
    }
    if(podcasters.size()==0){
      return concat;
    }
    for(int i = 0 ;i<podcasters.size();i++){
      if(i==0){
        concat = podcasters.get(i).getNickname();
        continue;
      }
      if(i==1){
        concat = concat+", "+podcasters.get(i).getNickname();
        break;
      }
    }
    return concat+"[播]";
  }
}
