/*
 * Shows a one-time cloud sync guide popup over the bookshelf fragment, run as a popup task with
 * priority 2. canShow allows it only when a stored preference flag is unset, the resumed state
 * kept by onResume and onPause is true, and a fragment is attached. show builds the dialog lazily
 * and then displays it. Both buttons call postDismiss, and the dialog's dismiss listener calls it
 * as well. That listener also stores the flag that stops the guide being offered again, but only
 * while resumed. onPause clears resumed before dismissing, so a pause neither records the guide as
 * seen nor starts the follow-up step.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.ad.FocusScreen;
import com.huawei.ad.bean.SyncDialogTask;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import java.util.HashMap;

/**
 * 类说明：云同步引导
 */
public class CloudSyncGuideDialog extends FragmentPopupTask<BookShelfFragment> {

    public View rootView;
    public ImageView imageView;
    public ImageView closeButton;
    public TextView hintText;
    public ZYDialog dialog;
    public ViewGroup bookRoot;

    //书架弹窗优先级
    private static final int TASK_PRIORITY = 2;

    public static final String NEW_USER_TAG_KEY = "cloud_new_user_tag";

    public boolean resumed;

    public TextView knowButton;

    public static boolean pendingFlag;

    public static boolean shownFlag;

    public CloudSyncGuideDialog(BookShelfFragment fragment){
        super(fragment);
    }

    /**
     * 设置是否是新用户
     * @param newUser
     */
    public static void setNewUserFlag(boolean newUser) {
        // Only a true value is written, so passing false never clears a flag stored earlier.
        if (newUser) {
            SPHelper.getInstance().setBoolean(NEW_USER_TAG_KEY, true);
        }
    }

    @Override
    public boolean canShow() {
        // The stored guide flag is set by the dismiss listener in show, so once the guide is
        // dismissed while resumed it is never offered again.
        return !SPHelper.getInstance().getBoolean("KEY_CLOUD_SYNC_GUIDE", false) && resumed  && (getFragment() != null);
    }

    @Override
    public void dismiss() {
        // Dropping the view references makes the next show inflate the layout and build a fresh
        // dialog.
        if (isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        rootView = null;
        imageView = null;
        knowButton = null;
        closeButton = null;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void onPause() {
        // resumed is cleared before dismissing so the dismiss listener neither stores the guide
        // flag nor lets postDismiss start the follow-up step.
        resumed = false;
        dismiss();
    }

    public void onResume() {
        resumed = true;
    }

    @Override
    public void postDismiss() {
        // The follow-up runs only while resumed: on non-pad devices with the focus screen shown, a
        // SyncDialogTask is queued there; otherwise the bookshelf resume logic runs with a null
        // argument.
        if (resumed) {
            if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
                FocusScreen.addEvent(new SyncDialogTask());
            } else {
                ShelfDataManager.getInstance().onBookshelfResume(null);
            }
        }
        super.postDismiss();
    }

    @Override
    public void postShow() {
        super.postShow();
    }
    
    @Override
    public void show() {
        Fragment fragment = getFragment();
        if (fragment == null) {
            return;
        }
        // The view tree and dialog are built once and kept until dismiss clears them, so repeated
        // show calls reuse them.
        if (dialog == null) {
            rootView = View.inflate(fragment.getActivity(), R.layout.cloud_window, null);
            imageView = rootView.findViewById(R.id.cloud_image);
            knowButton = rootView.findViewById(R.id.cloud_btn_know);
            closeButton = rootView.findViewById(R.id.cloud_close);
            bookRoot = rootView.findViewById(R.id.cloud_book_root);
            hintText = rootView.findViewById(R.id.cloud_hint_backup);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.cloud_btn_know) {
                        postDismiss();
                    } else if (v.getId() == R.id.cloud_close_layout) {
                        // Only the close area also reports a cldButton event, with tg set to 0.
                        postDismiss();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tg", "0");
                        BEvent.event("cldButton", map);
                    }
                }
            };
            rootView.findViewById(R.id.cloud_close_layout).setOnClickListener(onClickListener);
            knowButton.setOnClickListener(onClickListener);

            dialog = ZYDialog.newDialog(fragment.getActivity())
                    .setTheme(R.style.search_Dialog)
                    .setWindowFormat(PixelFormat.TRANSLUCENT)
                    .setGravity(Gravity.CENTER)
                    .setTransparent(true)
                    .setRootView(rootView)
                    .create();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Any dismissal of the dialog runs postDismiss; the seen flag is stored only
                    // while resumed, so a dismissal caused by a pause lets the guide show again
                    // later.
                    postDismiss();
                    if (resumed) {
                        SPHelper.getInstance().setBoolean("KEY_CLOUD_SYNC_GUIDE", true);
                    }
                }
            });
        }
        // A dialog that is already visible is not shown a second time.
        if (!isShowing()) {
            ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
            dialog.show();
        }
    }

    public void showWindow() {
        // Goes through the task's postShow rather than calling show directly.
        postShow();
    }

    @Override
    public int getPriority() {
        return TASK_PRIORITY;
    }

}
