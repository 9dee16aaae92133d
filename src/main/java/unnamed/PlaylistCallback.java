package unnamed;

import com.huawei.reader.http.bean.PlayerInfo;

/**
 * Receives the chapter the user picked in the audio player's playlist sheet, to play it.
 */
public interface PlaylistCallback {
    void playListCallback(PlayerInfo playerInfo);
}
