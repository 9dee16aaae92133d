/*
 * Podcaster entry from search results, parsed by Gson with the JSON nickname key mapped onto
 * artistName.
 */
package fm.qingting.customize.huaweireader.common.model.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearArtistInfo {

    @SerializedName("nickname")
    public String artistName;

    /**
     * Kept under its JSON key name, so no SerializedName is needed.
     */
    public String podcaster_id;
    public String avatar;

    /**
     * Gson runs the default constructor, so 1002 stays unless the JSON or setRole supplies another
     * value.
     */
    public int role = 1002;

    public String getArtistName() {
        return artistName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPodcaster_id() {
        return podcaster_id;
    }

    public int getRole() {
        return role;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPodcaster_id(String podcaster_id) {
        this.podcaster_id = podcaster_id;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
