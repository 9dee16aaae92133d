/*
 * Shows an edit dialog prefilled with a file's base name and renames the file when the user
 * confirms. The constructor stores its arguments and opens the dialog at once. The footer listener
 * builds the target path from the directory, the new name and the old extension. It refuses an
 * empty name or an existing target, calls BookFileManager.tryReNameBook and reports the new path
 * to ItemUpdateListener on success. Two deferred steps follow showing: a layout listener that
 * centers the dialog in free-form windows, and a posted task that places the cursor and raises the
 * keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.helper.EditDialogHelper;

public class RenameFileDialog {
    /**
     * Must be both an ActivityBase and an Activity, since showRenameDialog casts it to both.
     */
    public Context context;
    public String filePath;
    public String directory;
    public String baseName;
    public ItemUpdateListener listener;

    /**
     * 显示重命名对话框
     *
     * @param context 上下文
     * @param filePath 需要重命名的文件路径
     * @param directory 文件目录
     * @param baseName 不包括扩展名的文件名称
     * @param listener 通知重命名结果的监听器
     */
    public RenameFileDialog(Context context, String filePath, String directory, String baseName, ItemUpdateListener listener) {
        this.context = context;
        this.filePath = filePath;
        this.directory = directory;
        this.baseName = baseName;
        this.listener = listener;
        showRenameDialog();
    }

    private void showRenameDialog() {
        // If any path part is missing, no dialog is shown and the listener is never called.
        if (filePath == null || directory == null
            || baseName == null) {
            return;
        }

        // 获得对话框
        AlertDialogController alertDialogController = ((ActivityBase) context).getAlertDialogController();
        final ViewGroup view = EditDialogHelper.getView((Activity) context, 50);

        final EditText editText = EditDialogHelper.getEditText(view);
        if (editText == null)
            return;

        final IDefaultFooterListener l = new IDefaultFooterListener() {
            @Override
            public void onEvent(int resultCode, Object object) {
                // The keyboard is hidden for every result code; code 1 does nothing more, code 11
                // runs the rename and any other code is ignored.
                UiUtil.hideVirtualKeyboard(context, editText);

                switch (resultCode) {
                    case 1:
                        break;
                    case 11:

                        String s = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(s)) {
                            APP.showToast(APP.getString(R.string.tip_input_null));
                            // Returning here leaves the file untouched after the empty-name toast.
                            return;
                        }
                        // An unchanged name skips the rename and the listener, with no message.
                        if (!baseName.equals(s)) {
                            // 尝试重命名
                            BookFileManager bfm = new BookFileManager();

                            // 文件扩展名
                            String name = FILE.getName(filePath);
                            // The directory is concatenated as given, so it must end with a
                            // separator; e.g. directory /books/, old file /books/a.epub and input
                            // b give /books/b.epub if getExt returns epub.
                            String dstFilePath = directory
                                + s + "."
                                + FILE.getExt(name);

                            // 如果rename目标文件已存在则取消并弹出提示
                            if (FILE.isExist(dstFilePath)) {
                                APP.showToast(APP.getString(R.string.tip_local_file_rename_fail));
                            } else {
                                // 尝试重命名
                                boolean renameSuccess = bfm
                                    .tryReNameBook(filePath, dstFilePath);
                                if (!renameSuccess) {
                                    APP.showToast(R.string.tip_local_file_rename_fail);
                                } else {
                                    if (listener != null) {
                                        listener.updateItem(dstFilePath);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };

        // The text is set before the posted task runs, so its selection falls inside the prefilled
        // name.
        editText.setText(baseName);

        alertDialogController.setListenerResult(l);
        alertDialogController.showDialog(context, view,
            APP.getString(R.string.rename));

        //自由窗口模式下让对话框居中
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Context context = view.getContext();
                if (context instanceof ActivityBase && ScreenUtil.freeFormMode((Activity) context)) {
                    ActivityBase mActivityBase = (ActivityBase) context;
                    if (mActivityBase.getAlertDialogController() != null && mActivityBase.getAlertDialogController().getAlertDialog() != null) {
                        Window window = mActivityBase.getAlertDialogController().getAlertDialog().getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // Writes the attributes only when gravity differs, so later layout
                            // passes leave the window alone.
                            if (lp.gravity != Gravity.CENTER) {
                                lp.gravity = Gravity.CENTER;
                                window.setAttributes(lp);
                            }
                        }
                    }
                }
            }
        });

        // Posted to the current handler so the selection and keyboard steps run after the dialog
        // has been shown.
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cursor goes to the smaller of the name length and edit_Length; a
                    // 60-character name with a limit of 50 puts it at 50.
                    if (!TextUtils.isEmpty(baseName)) { // 光标移至文件名末尾，不超过输入长度上限
                        editText.setSelection(baseName.length() <= APP
                            .getResources().getInteger(R.integer.edit_Length) ? baseName
                            .length()
                            : APP.getResources().getInteger(
                                R.integer.edit_Length));
                    } else {
                        editText.setSelection(0);
                    }
                } catch (Exception e) {

                }
                // Runs even if setSelection threw, since the catch swallows the exception.
                UiUtil.requestVirtualKeyboard(context, editText);
            }
        });
    }


    public interface ItemUpdateListener {
        /**
         * 重命名成功后回调
         * @param filePath 新文件路径
         */
        void updateItem(String filePath);
    }
}
