package unnamed;

import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;

import fm.qingting.customize.huaweireader.FmHelper;

/**
 * The player's side of an account change: a logout pauses what plays (the user's bought programs are no
 * longer theirs to hear); a refreshed account fetches the user's play record again.
 */
public class AppStateCallback implements IAccountChangeCallback {
    @Override
    public void onLogout() {
        FmHelper.pause();
    }

    @Override
    public void onRefresh() {
        FmHelper.getPlayRecord();
    }
}
