/*
 * Keeps one shared helper, obtained through getInstance, that ends the nickname dialog flow when
 * the account logs out. The listener field unregisters itself from the ACCOUNT_CHANGE dispatch
 * topic on logout and then calls releaseResources. gotoNicknameVerify only logs the call.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.hvi.ability.component.log.Logger;

public final class NicknameHelper {
    private static final String TAG = "ReaderCommon_NicknameHelper";
    public static final int NICKNAME_REQUEST_CODE = 10004;

    /**
     * Whoever registers this listener on the ACCOUNT_CHANGE topic relies on onLogout to remove it
     * again; onRefresh does nothing.
     */
    public final AccountListener accountChangeListener = new AccountListener() {
        @Override
        public void onLogout() {
            Logger.i(NicknameHelper.TAG, "Account Change Callback.");
            NicknameHelper.this.dismissNicknameDialog();
        }

        @Override
        public void onRefresh() {
        }
    };

    private void dismissNicknameDialog() {
        Logger.i(TAG, "dismissNicknameDialog.");
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this.accountChangeListener);
        releaseResources();
    }

    private void releaseResources() {
    }

    /**
     * The holder class is not initialised until getInstance first reads INSTANCE, and class
     * loading makes that creation thread-safe.
     */
    public static class InstanceHolder {
        public static final NicknameHelper INSTANCE = new NicknameHelper();
    }

    public NicknameHelper() {
    }

    public static NicknameHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void gotoNicknameVerify(FragmentActivity fragmentActivity, NicknameVerifyCallback nicknameVerifyCallback) {
        Logger.i(TAG, "hwid login.");
    }
}
