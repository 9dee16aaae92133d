package unnamed;

import androidx.lifecycle.Observer;

import fm.qingting.customize.huaweireader.common.hw.LoginStatus;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * The QingTing play history's sign-in answer: signed in, deleting history also deletes the account's cloud
 * records; else only the device's.
 */
public class NetworkAlbumObserver implements Observer<Integer> {
    private final PlayHistoryRecordActivity activity;

    public NetworkAlbumObserver(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer state) {
        activity.deleteWithNetwork = state != null
                && (state == LoginStatus.LOGIN_HW_SUCCESS || state == LoginStatus.LOGIN_QT_SUCCESS);
    }
}
