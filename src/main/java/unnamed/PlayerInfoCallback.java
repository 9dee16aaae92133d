package unnamed;

import com.huawei.reader.http.bean.PlayerInfo;

/**
 * Delivers player info together with a string result code.
 */
public interface PlayerInfoCallback {

    /**
     * onComplete
     *
     * @param playerInfo 播放信息
     * @param resultCode 结果码
     *
     */
    void onComplete(PlayerInfo playerInfo, String resultCode);
}
