package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.huawei.reader.listen.R;

/**
 * Shows the complaint menu anchored to a complaint icon; the given action runs only when its item is chosen.
 * One menu is shown at a time: a new one closes the previous one.
 */
public final class ComplaintDialogManager {
    private static final String TAG = "ReaderCommon_ComplaintDialogManager";

    private static final ComplaintDialogManager INSTANCE = new ComplaintDialogManager();

    private PopupMenu popupMenu;

    /**
     * What is complained about; each type names the text of its menu item.
     */
    public enum DialogType {
        COMMENT_COMPLAINT(R.string.menu_more_report),
        BOOK_CONTENT_COMPLAINT(R.string.menu_more_report),
        BOOK_CONTENT_FEEDBACK(R.string.overseas_user_text_feedback_suggest);

        private final int titleRes;

        DialogType(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    private ComplaintDialogManager() {
    }

    public static ComplaintDialogManager getInstance() {
        return INSTANCE;
    }

    public void showDialog(Context context, View anchor, DialogType type, Runnable onConfirm) {
        if (context == null || anchor == null || type == null) {
            AppLog2.w(TAG, "showDialog, context, anchor or type is null");
            return;
        }
        dismissDialog();
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add(type.getTitleRes());
        menu.setOnMenuItemClickListener(item -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
            return true;
        });
        menu.setOnDismissListener(dismissed -> {
            if (popupMenu == dismissed) {
                popupMenu = null;
            }
        });
        popupMenu = menu;
        menu.show();
    }

    public void dismissDialog() {
        if (popupMenu != null) {
            PopupMenu menu = popupMenu;
            popupMenu = null;
            menu.dismiss();
        }
    }
}
