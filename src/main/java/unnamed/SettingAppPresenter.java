/*
 * Lets the user turn the basic-services status on or off from a settings fragment through two
 * dialogs. showDialog records the type and shows the basic service dialog for 0 or an alert
 * otherwise. The alert's confirming button reaches logoutAccount directly, or through refuseSign
 * for a logged-in account. Both paths end in signOutAndRestart, which goes to the home screen,
 * then relaunches the welcome screen and kills the process. dialogType is shared with
 * redressSwitchDialog and onDestroy.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.component.SignAgreementManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.setting.ui.FragmentSettingAPP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAppPresenter extends FragmentPresenter<FragmentSettingAPP> {
   public static final String TAG = "SettingAPPPresenter";
   public static final int TYPE_BASIC_SERVICE = 1;
   public static final int TYPE_SIGN_CONFIRM = 0;
   public AlertDialogController dialogController;
   /**
    * 0 means the basic service dialog, any other value means the alert, and -1 means none has been
    * shown since creation or onDestroy.
    */
   public int dialogType = -1;
   public BasicServiceDialogManager secondDialog;

   public SettingAppPresenter(FragmentSettingAPP view) {
      super(view);
      this.mView = view;
   }

   /**
    * Clears both personalised upload flags and logs out a logged-in account after setting
    * clear_account_mark. It then restarts with basic services on.
    */
   private void logoutAccount() {
      SPHelper.getInstance().setBoolean("is_upload_personal_ad", false);
      SPHelper.getInstance().setBoolean("is_upload_personal_recomend", false);
      if (HWAccountManager.getInstance().isLogin()) {
         SPHelper.getInstance().setBoolean("clear_account_mark", true);
         HWAccountManager.getInstance().logout();
      }
      this.signOutAndRestart(true);
   }

   /**
    * When basicServicesOnly is true, the local account data is also logged out. When it is false,
    * only the agreement state and the status are reset before the same restart.
    */
   private void signOutAndRestart(boolean basicServicesOnly) {
      SignAgreementManager.getInstance().resetState();
      BasicServiceManager.setBasicServicesStatus(basicServicesOnly);
      if (basicServicesOnly) {
         Account.AccountData accountData = Account.getInstance().getAccountData();
         if (accountData != null) {
            accountData.logout();
         }
      }

      // Starting the home intent first sends the app to the background before the delayed
      // relaunch.
      Intent homeIntent = new Intent("android.intent.action.MAIN");
      homeIntent.addCategory("android.intent.category.HOME");
      homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      APP.getCurrActivity().startActivity(homeIntent);
      (new Handler()).postDelayed(new Runnable() {
         @Override
         public void run() {
            Intent welcomeIntent = new Intent(IreaderApplication.getInstance(), WelcomeActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IreaderApplication.getInstance().startActivity(welcomeIntent);
            APP.getCurrActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
         }
      }, 1000L);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Resetting to -1 makes a later redressSwitchDialog do nothing.
      this.dialogType = -1;
   }

   public void onThemeChanged(boolean isNight) {
      AlertDialogController controller = this.dialogController;
      if (controller != null && controller.isShowing()) {
         this.dialogController.onThemeChanged(isNight);
      }

      BasicServiceDialogManager dialog = this.secondDialog;
      if (dialog != null && dialog.isShowing()) {
         this.secondDialog.onThemeChanged(isNight);
      }

   }

   // Dismisses the dialog of the current type if it is showing and shows it again.
   public void redressSwitchDialog() {
      int type = this.dialogType;
      if (type != -1) {
         boolean dismissed = false;
         // Type 0 checks secondDialog and any other type checks the alert controller. Nothing is
         // reshown unless one of them was showing.
         if (type == 0) {
            BasicServiceDialogManager dialog = this.secondDialog;
            if (dialog != null && dialog.isShowing()) {
               this.secondDialog.dismiss();
               dismissed = true;
            }
         } else {
            AlertDialogController controller = this.dialogController;
            if (controller != null && controller.isShowing()) {
               this.dialogController.dismiss();
               dismissed = true;
            }
         }

         if (dismissed) {
            this.showDialog(this.dialogType);
         }
      }
   }

   public void refuseSign() {
      // A result of -1 from the network check takes the no-network toast branch and sends no
      // request.
      if (DeviceInfor.getNetTypeImmediately(getView().getActivity()) != -1) {
         getView().showProgressDialog(APP.getString(R.string.switch_serv));
         SignAgreementManager.getInstance().refuseSignRequest((code, result) -> {
            LOG.E("SettingAPPPresenter", "unBindZyAccount：data : " + code);
            ((FragmentSettingAPP)this.getView()).hideProgressDialog();
            // Logout happens only when code is nonzero, result is present and its data parses as
            // JSON with errorCode 0. Every other outcome, including a parse error, falls through
            // to the failure toast.
            if (code != 0 && result != null) {
               String data = (String)result.getData();
               LOG.E("SettingAPPPresenter", "refuseSignRequest: " + data);
               if (!TextUtils.isEmpty(data)) {
                  try {
                     if ((new JSONObject(data)).optInt("errorCode") == 0) {
                        LOG.E("SettingAPPPresenter", "refuseSignRequest: 撤销签署成功");
                        this.logoutAccount();
                        return;
                     }
                  } catch (JSONException e) {
                     LOG.e(e);
                  }
               }
            }

            APP.showToast(APP.getString(R.string.switch_serv_fail));
            LOG.E("SettingAPPPresenter", "refuseSignRequest: 撤销签署失败");
         });
      } else {
         APP.showToast(APP.getString(R.string.tip_no_Net));
      }
   }

   public void showDialog(int type) {
      this.dialogType = type;
      if (type == 0) {
         BasicServiceManager.showDialog(this.getView().getActivity(), () -> {
            // Confirming the basic service dialog restarts with basicServicesOnly false; the
            // second callback does nothing.
            signOutAndRestart(false);
         }, () -> {
         });
      } else {
         this.dialogController = new AlertDialogController();
         this.dialogController.setListenerResult((which, extra) -> {
            // Only button result 11 acts. A logged-in account goes through refuseSign first;
            // otherwise the local logout runs at once.
            if (which == 11) {
               if (HWAccountManager.getInstance().isLogin()) {
                  this.refuseSign();
               } else {
                  this.logoutAccount();
               }
            }

         });
         this.dialogController.showDialog(this.getView().getActivity(), APP.getString(R.string.basic_serv_content), "", R.array.alert_btn_d);
      }

   }
}
