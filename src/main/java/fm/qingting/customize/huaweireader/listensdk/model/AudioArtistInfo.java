/*
 * Podcaster record extended with a display name and a role code that defaults to 1002;
 * AudioBookInfo.getArtists fills these from podcasters.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import androidx.annotation.Keep;

import fm.qingting.customize.huaweireader.common.model.book.Podcasters;

/**
 * 作者信息
 */
@Keep
public class AudioArtistInfo extends Podcasters{

    public String artistName;
    public int role = 1002;

    public AudioArtistInfo() {
    }
}
