/*
 * Holds one favorites record as public fields. It also builds a display string from at most the
 * first two podcaster nicknames.
 */
package fm.qingting.customize.huaweireader.common.model.fav;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.Podcasters;

import java.util.List;

/**
 * 收藏记录
 */
@Keep
public class UserCollection {
  public boolean audio_accessible;
  public int channel_id;
  public String description;
  public boolean is_asset_kept;
  public boolean is_hidden;
  public String lastst_program;
  public String playcount;
  public List<Podcasters> podcasters;//主播
  public String thumb;
  public String title;
  public String type;
  public String update_time;
  /**
   * A null or empty list gives "". One podcaster gives just that nickname. Two or more give "A, B"
   * and the loop breaks there, so a third and any later podcaster are left out, and no suffix is
   * added.
   */
  public String getPodcastersConcatNoEnd(){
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
    return concat;
  }
}
