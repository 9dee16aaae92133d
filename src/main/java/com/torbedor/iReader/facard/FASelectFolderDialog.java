/*
 * Bottom dialog that shows the books of one shelf folder in a grid so the user can pick one.
 * newInstance packs the folder name and preselected book into arguments. onCreateDialog builds a
 * full-width, bottom-anchored AlertDialog and calls initViews, which reads the arguments, builds
 * the grid and applies the theme. Selection events from the adapter update the title count and,
 * like grid item clicks, go to the FolderItemClickListener the caller set.
 */
package com.torbedor.iReader.facard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BookInfo4;
import unnamed.BookShelfAdapter2;
import unnamed.BookShelfDataManager;
import unnamed.ShelfDataManager;

public class FASelectFolderDialog extends AppCompatDialogFragment {
    public final static String KEY_BOOK_NAME = "book_name";
    public final static String KEY_BOOK_ID = "book_id";
    public final static String KEY_FOLDER_NAME = "folder_name";
    public BookShelfAdapter2 adapter;
    public GridView gridView;
    public TextView folderNameView;
    public TextView folderCountView;
    public FolderItemClickListener listener;
    public String bookName;
    public int bookId;
    public String folderName;
    public RelativeLayout dialogView;
    public Context context;
    public LinearLayout titleLayout;


    /**
     * Arguments are kept in a Bundle so the fragment can be rebuilt from them; initViews reads
     * them back.
     */
    public static FASelectFolderDialog newInstance(String folderName, String bookName, int bookId) {
        Bundle args = new Bundle();
        args.putString(KEY_BOOK_NAME, bookName);
        args.putInt(KEY_BOOK_ID, bookId);
        args.putString(KEY_FOLDER_NAME, folderName);
        FASelectFolderDialog dialogFragment = new FASelectFolderDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the default dialog is returned and initViews never runs, so all view
        // fields stay null.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        context = getContext();
        dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_fa_select_folder, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setView(dialogView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background and zero decor padding let the layout reach the screen
            // edges; BOTTOM gravity with MATCH_PARENT width pins it across the bottom.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Touching outside cancels the dialog, and tapping bg_view dismisses it too.
        dialog.setCanceledOnTouchOutside(true);
        initViews();
        return dialog;
    }

    private void initViews() {
        if (dialogView == null) {
            return;
        }
        titleLayout = (LinearLayout) dialogView.findViewById(R.id.ll_folder_title);
        folderNameView = (TextView) dialogView.findViewById(R.id.tv_folder_name);
        folderCountView = (TextView) dialogView.findViewById(R.id.tv_folder_name_count);
        UiUtil.setHwChineseMediumFonts(folderNameView);
        UiUtil.setHwChineseMediumFonts(folderCountView);
        gridView = (GridView) dialogView.findViewById(R.id.folder_grid_view);
        dialogView.findViewById(R.id.bg_view).setOnClickListener(view -> {
            dismiss();
        });

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to an empty name and id 0; with no arguments at all
            // folderName stays null and updateTitle does nothing.
            folderName = arguments.getString(KEY_FOLDER_NAME, "");
            folderNameView.setText(folderName);
            bookName = arguments.getString(KEY_BOOK_NAME, "");
            bookId = arguments.getInt(KEY_BOOK_ID, 0);
        }
        initGridView();
        applyTheme();
    }

    private void applyTheme() {
        boolean darkMode = Util.isDarkMode();
        if (titleLayout != null) {
            titleLayout.setBackgroundResource(darkMode ? R.drawable.bg_fa_select_dialog_title_night : R.drawable.bg_fa_select_dialog_title);
        }
        if (gridView != null) {
            gridView.setBackgroundColor(Util.getColor(darkMode? R.color.color_FF_262626: R.color.book_shelf_folder_bg_color));
        }
    }

    private void initGridView() {
        gridView = (GridView) dialogView.findViewById(R.id.folder_grid_view);
        setupColumns();
        // The adapter gets the folder name and the preselected book name and id; updateTitle later
        // changes that selection through updateBookName.
        adapter = new BookShelfAdapter2(context, 1, this.folderName, bookName, bookId);
        adapter.setDefaultListener((view, info, bookId1) -> {
            // A view in Selected state counts as a selection and any other state as a deselection;
            // the listener is notified even when the view is null.
            if (view != null) {
                updateTitle(view.getmImageStatus() == BookImageView.ImageStatus.Selected, info);
            }
            if (listener != null) {
                listener.defaultSelect(view, info, bookId1);
            }
        });
        // Bottom padding adds a navigation dimension to the system navigation bar height, e.g. 168
        // px plus 126 px gives 294 px, so the last row can scroll clear of both.
        int shadowVal = (int) getResources().getDimension(R.dimen.hwbottomnavigationview_item_port_minheight)
                + DeviceInfor.getNavigationBarHeight(getActivity());
        // 24 dp side padding only on a pad that is not a fold screen; every other device gets 16
        // dp.
        boolean isPad = HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen();
        if (isPad) {
            gridView.setPadding(Util.dipToPixel2(24),
                    0, Util.dipToPixel2(24), shadowVal);
        } else {
            gridView.setPadding(Util.dipToPixel2(16),
                    0, Util.dipToPixel2(16), shadowVal);
        }
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The folder list is fetched again on each click and indexed by grid position, so it
            // must match the adapter's order and length; a null list passes null info to the
            // listener.
            CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(folderName);

            BookInfo4 info = folderBook != null ? folderBook.get(position) : null;
            if (listener != null) {
                listener.onItemClickListener(parent, view, position, id, info);
            }
        });
        gridView.setAdapter(adapter);
    }

    private void setupColumns() {
        int width = Util.getBookShelfColumnWidth(getContext());
        int margin = Util.getBookShelfColumnMargin(getContext());
        if (gridView != null) {
            // This static is shared by every BookImageView and is reset before the column width
            // changes.
            BookImageView.viewHeight = -1;
            gridView.setColumnWidth(width);
            gridView.setHorizontalSpacing(margin);
        }
    }

    /**
     * @param status 书籍的选择状态
     * @param info   书籍信息
     */
    public void updateTitle(boolean status, BookInfo4 info) {
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        BookImageView folderView = BookShelfDataManager.getInstance().getFolderView(folderName);
        if (folderView != null) {
            // The count is always 1 or 0: in a folder of 5 books the label reads (1/5) after
            // selecting, (0/5) after deselecting, and (0/0) when the list is null.
            folderView.setFolderSelectedBookCounts(status ? 1 : 0);
            folderView.invalidate();
        }
        if (adapter != null && info != null) {
            // Deselecting clears the adapter's book to an empty name and id 0.
            adapter.updateBookName(status ? info.bookName : "", status ? info.bookId : 0);
        }
        CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(folderName);
        if (folderCountView != null) {
            int size = folderBook != null ? folderBook.size() : 0;
            folderCountView.setText("(" + (status ? 1 : 0) + "/" + size + ")");
        }
    }

    public void setFolderItemClickListener(FolderItemClickListener listener) {
        this.listener = listener;
    }

    public interface FolderItemClickListener {
        /**
         * 默认选中的书籍
         */
        void defaultSelect(BookImageView view, BookInfo4 info, String bookId);

        /**
         * 选择书籍回调
         */
        void onItemClickListener(AdapterView<?> parent, View view, int position, long id, BookInfo4 info);
    }

}
