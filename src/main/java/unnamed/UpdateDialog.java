package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * The soft-update prompt: the new version and its description, with "Update" (download, or install
 * when the package is already there: SoftUpdateHelper.doDownload) and "Cancel". While the shelf's
 * sync dialog is up, ShelfDataManager keeps the prompt and shows it once that dialog is answered. A
 * prompt for a fragment is shown only while the fragment is still attached.
 */
public class UpdateDialog {
    public final BaseFragment fragment;
    public Activity activity;
    public String desc;
    public String version;

    public UpdateDialog(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void showUpdate(Activity activity, String desc, String version) {
        this.activity = activity;
        this.desc = desc == null ? "" : desc;
        this.version = version == null ? "" : version;
        if (ShelfDataManager.getInstance().canShowUpdateWindow(this)) {
            show();
        }
    }

    public void postShowUpdate(final Activity activity, final String desc, final String version) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment == null || fragment.getActivity() != null) {
                    showUpdate(activity, desc, version);
                }
            }
        });
    }

    public void show() {
        final Activity host = activity;
        if (host == null || host.isFinishing()) {
            return;
        }
        APP.showDialog(version, desc, R.array.alert_btn_update, new IDefaultFooterListener() {
            @Override
            public void onEvent(int buttonId, Object data) {
                if (buttonId == IDefaultFooterListener.BUTTON_YES) {
                    SoftUpdateHelper.doDownload(host);
                }
            }
        });
    }
}
