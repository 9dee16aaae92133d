/*
 * Podcaster record with nickname, avatar and id; BookDetail joins the nicknames of the first two
 * entries into display text.
 */
package fm.qingting.customize.huaweireader.common.model.book;

import androidx.annotation.Keep;

@Keep
public class Podcasters {

    public String nickname;
    public String avatar;
    public String podcaster_id;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPodcaster_id() {
        return podcaster_id;
    }

}
