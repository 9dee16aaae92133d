/*
 * Builds bottom input dialogs of type 7, which ask about using mobile data and can show a total
 * file size. createSingle attaches a CellularDialogListener that turns the dialog's cancel,
 * permanent and sure buttons into, respectively, a dismiss, a stored preference followed by a
 * confirm, and a confirm forwarded to a SureCallback. create attaches whatever listener the caller
 * supplies.
 */
package unnamed;

import android.content.Context;

public class CellularDialogFactory {
    public interface SureCallback {
        void onSure();
    }

    public static class CellularDialogListener implements CustomDialogBusiness.InputBottomListener {

        public SureCallback sureListener;
        public InputBottomDialog dialog;

        public CellularDialogListener(SureCallback sureListener, InputBottomDialog dialog) {
            this.sureListener = sureListener;
            this.dialog = dialog;
        }

        @Override
        public void onCancel() {
            AppLog2.info3("ReaderCommon_CellularDialogProviders", "onCancel()");

            if (null != dialog) {
                dialog.dismiss();
            }
        }

        @Override
        public void onPermanent() {
            AppLog2.info3("ReaderCommon_CellularDialogProviders", "onPermanent()");
            // Writes false under key_mobile_data_usage_setting in user_sp before confirming, so
            // the permanent choice is the only path in this listener that persists anything.
            SpUtils.put("user_sp", "key_mobile_data_usage_setting", false);
            onSure();
        }

        @Override
        public void onSure() {
            // A null sureListener makes a confirm a silent no-op, and in neither case is the
            // dialog dismissed here.
            if (null != sureListener) {
                AppLog2.info3("ReaderCommon_CellularDialogProviders", "onSure()");
                sureListener.onSure();
            }
        }
    }


    public static InputBottomDialog createSingle(Context context,long ssize, SureCallback sureCallback) {

        // 7: 移动网络提示类型
        InputBottomDialog inputBottomDialog = new InputBottomDialog(context, 7);
        // A size of zero or below leaves the dialog's file size unset.
        if (ssize > 0) {
            inputBottomDialog.setSumFileSize(ssize);
        }

        inputBottomDialog.setInputBottomListener(new CellularDialogListener(sureCallback, inputBottomDialog));
        return inputBottomDialog;
    }

    public static InputBottomDialog create(Context context,long ssize, CustomDialogBusiness.InputBottomListener dialogListener) {
        InputBottomDialog inputBottomDialog = new InputBottomDialog(context, 7);
        if (ssize > 0) {
            inputBottomDialog.setSumFileSize(ssize);
        }
        inputBottomDialog.setInputBottomListener(dialogListener);
        return inputBottomDialog;
    }
}
