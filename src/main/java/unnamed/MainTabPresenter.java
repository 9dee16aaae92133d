/*
 * Presenter for the main tab fragment that keeps the Mine tab's indicator in step with account
 * changes. onCreate registers a global account-change callback and onDestroy removes it, and each
 * change posts a view refresh to the app's current handler. initNormalTask separately starts
 * device-identifier setup.
 */
package unnamed;

import android.os.Bundle;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

public class MainTabPresenter extends FragmentPresenter<MainTabFragment> {

    public IAccountChangeCallback accountChangeCallback = new IAccountChangeCallback() {
        @Override
        public boolean onAfterAccountChange(String oldAccount, String newAccount) {
            // The check is repeated inside the posted Runnable because the view can detach between
            // posting and running.
            if (!isViewAttached()) {
                return false;
            }
            // The refresh runs on the handler's thread rather than on the thread that reported the
            // account change.
            APP.getCurrHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isViewAttached()) {
                        getView().updateMineTabPointView();
                    }
                }
            });
            return false;
        }

        @Override
        public boolean onBeforeAccountChange(String oldAccount, String newAccount) {
            return false;
        }
    };

    public MainTabPresenter(MainTabFragment view) {
        super(view);
    }

    public void initNormalTask() {
        //获取oaid
        OaidServiceConnection.bindService(APP.getAppContext());
        // After binding the OAID service, OAID, UDID and VUDID are each initialised through
        // DeviceInfor.
        DeviceInfor.initOaid(APP.getAppContext());
        DeviceInfor.getUDID();
        DeviceInfor.initVUDID();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is an instance field, so this global registration holds a reference to the
        // presenter until onDestroy removes it.
        Account.getInstance().addGlobalAccountChangeCallback(accountChangeCallback);
    }

    @Override
    public void onDestroy() {
        Account.getInstance().removeGlobalAccountChangeCallback(accountChangeCallback);
        super.onDestroy();
    }

}
