/*
 * Shows the bookshelf as a grid in which the user picks one book for the card identified by
 * formId, then finishes the activity and opens the home screen. The book name, book id and form id
 * arrive as fragment arguments. Clicks on grid items go to the presenter with type 0, and clicks
 * inside the folder dialog go to it with type 1. selectedBook is the one piece of shared selection
 * state: the adapter listener and notifyAdapter write it, updateCountText reads it to show the
 * count and the OK button, and the OK handler passes it to FormCardHelper.
 */
package com.torbedor.iReader.facard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.ViewGridBookShelf;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.BookInfo4;
import unnamed.BookShelfAdapter2;
import unnamed.FASelectListPresenter;
import unnamed.FormCardHelper;
import unnamed.ShelfDataManager;

public class FASelectListFragment extends BaseFragment<FASelectListPresenter> {
    public static final String TAG = "FASelectListFragment";
    public static final String KEY_BOOK_NAME = "book_name";
    public static final String KEY_BOOK_ID = "book_id";
    public static final String KEY_FORM_ID = "form_id";

    public Context context;
    public LinearLayout rootView;
    public ViewGridBookShelf bookShelfView;

    /**
     * Created in onCreateView, so it is null until the view exists; the anonymous folder listener
     * reads it through getPresenter.
     */
    public FASelectListPresenter presenter;
    public BookShelfAdapter2 adapter;
    public String bookName;
    public int bookId;
    public String formId;

    /**
     * The single chosen book, or null when nothing is chosen; only one book is held at a time, so
     * the count text is either the zero string or "1".
     */
    public BookInfo4 selectedBook;
    public FASelectFolderDialog folderDialog;

    public ImageView closeButton;
    public TextView countView;
    public ImageView okButton;

    public static FASelectListPresenter getPresenter(FASelectListFragment fragment) {
        return fragment.presenter;
    }

    /**
     * Puts the three values in the argument bundle so they survive when the framework re-creates
     * the fragment; onCreateView reads them back.
     */
    public static FASelectListFragment newInstance(String bookName, int bookId, String formId) {
        Bundle args = new Bundle();

        args.putString(KEY_BOOK_NAME, bookName);
        args.putInt(KEY_BOOK_ID, bookId);
        args.putString(KEY_FORM_ID, formId);

        FASelectListFragment fragment = new FASelectListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        // Built before the grid listeners that call it are installed.
        presenter = new FASelectListPresenter(this);

        // 初始化界面
        rootView = (LinearLayout) inflater.inflate(R.layout.layout_fa_select_list, null);
        // Without arguments the fields keep their Java defaults (null strings and 0) rather than
        // the "" fallbacks used below.
        Bundle args = getArguments();
        if (args != null) {
            bookName = args.getString(KEY_BOOK_NAME, "");
            bookId = args.getInt(KEY_BOOK_ID, 0);
            formId = args.getString(KEY_FORM_ID, "");
        }

        // Buttons are found first so that updateColors and updateCountText see non-null views.
        initButtons();

        initGridView();

        updateColors();

        return rootView;
    }

    private void updateColors() {
        if (closeButton != null) {
            closeButton.setColorFilter(ThemeManager.getInstance()
                    .getColor(R.color.theme_title_color));
        }
        if (okButton != null) {
            okButton.setColorFilter(ThemeManager.getInstance()
                    .getColor(R.color.theme_title_color));
        }
        if (countView != null) {
            countView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
    }

    private void initButtons() {
        View statusBarView = rootView.findViewById(R.id.status_bar);

        // With a transparent status bar, the placeholder view's layout height is set to the status
        // bar height.
        if (getActivity() != null && ((ActivityBase) getActivity()).isTransparentStatusBarAble()) {
            ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
            statusBarLayoutParams.height = Util.getStatusBarHeight();
        }

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        countView = (TextView) rootView.findViewById(R.id.tv_count);
        okButton = (ImageView) rootView.findViewById(R.id.img_single_ok);

        // Close leaves without touching the card: it finishes the activity and then starts the
        // home screen.
        closeButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }

            goHome();
        });

        // The card is updated only when a book is chosen; in either case the screen then closes
        // and home is opened.
        okButton.setOnClickListener(v -> {
            if (null != selectedBook) {
                FormCardHelper.getInstance().updateFACard(selectedBook, 4, formId);
            }

            if (getActivity() != null) {
                getActivity().finish();
            }

            goHome();
        });
    }

    /**
     * Starts the system home activity through ACTION_MAIN with CATEGORY_HOME.
     */
    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void initGridView() {
        // grid book shelf
        bookShelfView = ((ViewGridBookShelf) rootView.findViewById(R.id.grid_view));
        // Dragging is turned off because this grid is only used for picking a book.
        bookShelfView.enableDrag(false);
        updateGridColumns();
        adapter = new BookShelfAdapter2(context, 0, bookName, bookId);
        // The adapter calls this with a view, a book and a type; it stores the book, lets the
        // presenter mark the view, and refreshes the count.
        adapter.setDefaultListener((view, bookInfo, type) -> {
            selectedBook = bookInfo;
            presenter.setSelectBookImageView(view, type);
            updateCountText();
        });
        // Bottom padding is the navigation item minimum height plus the system navigation bar
        // height, for example 56px + 48px gives 104px.
        int rightBottomMargin = (int) getResources().getDimension(R.dimen.hwbottomnavigationview_item_port_minheight) + DeviceInfor.getNavigationBarHeight(getActivity());
        // Side padding is 24dp only on a pad that is not a fold screen; every other device gets
        // 16dp.
        if (HwPadHelper.isPad(getContext()) && HwPadHelper.isHwPad() && !HwPadHelper.isFoldScreen()) {
            bookShelfView.setPadding(Util.dipToPixel2(24), 0, Util.dipToPixel2(24), rightBottomMargin);
        } else {
            bookShelfView.setPadding(Util.dipToPixel2(16), 0, Util.dipToPixel2(16), rightBottomMargin);
        }
        bookShelfView.setOnItemClickListener((parent, view, position, id) -> {
            // The last adapter position and anything past it are ignored: with 10 items, positions
            // 9 and up return early.
            if (adapter.getCount() - 1 <= position) {
                return;
            }

            // The book is looked up by position in ShelfDataManager, not in the adapter, and a
            // missing bean is passed on as a null book.
            ShelfDataManager.ShelfBean shelfBean = ShelfDataManager.getInstance().getBean(position);
            if (presenter != null) {
                presenter.onItemClick(view, shelfBean == null ? null : shelfBean.bookInfo, 0);
            }
        });
        bookShelfView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Column width and spacing depend on the current configuration, so they are recomputed
        // when it changes.
        updateGridColumns();
    }

    private void updateGridColumns() {
        int bookShelfColumnWidth = Util.getBookShelfColumnWidth(getContext());
        int bookShelfColumnMargin = Util.getBookShelfColumnMargin(getContext());
        if (bookShelfView != null) {
            // Resets the static BookImageView.viewHeight, which every BookImageView shares, to -1
            // before the column sizes change; nothing happens here while the grid view is not yet
            // found.
            BookImageView.viewHeight = -1;
            bookShelfView.setColumnWidth(bookShelfColumnWidth);
            bookShelfView.setHorizontalSpacing(bookShelfColumnMargin);
        }
    }

    /**
     * Applies a reported selection change: the view's current image status decides whether
     * bookInfo becomes the selection or the selection is cleared, so selecting and deselecting
     * share one path. A null view changes nothing.
     */
    public void notifyAdapter(BookImageView view, BookInfo4 bookInfo, int type) {
        if (view == null) {
            return;
        }

        boolean isSelected = view.getmImageStatus() == BookImageView.ImageStatus.Selected;
        // Type 1 is the type the folder dialog's clicks carry, so the dialog title is refreshed
        // only for those.
        if (folderDialog != null && (type == 1)) {
            //判断当前修改的是否是文件夹
            folderDialog.updateTitle(isSelected, bookInfo);
        }
        if (bookInfo != null) {
            // The adapter receives the new selection's name and id, or "" and 0 when the book is
            // deselected.
            adapter.updateBookName(isSelected ? bookInfo.bookName : "", isSelected ? bookInfo.bookId : 0);
        }

        if (isSelected) {
            LOG.D(TAG, "onItemClick: --> 最后选择的书籍： " + bookInfo.bookName);
            selectedBook = bookInfo;
        } else {
            LOG.D(TAG, "onItemClick: --> 未选中任何书籍");
            selectedBook = null;
        }

        updateCountText();
    }

    private void updateCountText() {
        if (countView == null) {
            return;
        }

        // The count shows "1" whenever a book is held, and the OK button is hidden whenever
        // nothing is chosen.
        if (selectedBook == null) {
            countView.setText(getResources().getString(R.string.bookshelf_header_edit_count_zero));
            okButton.setVisibility(View.GONE);
        } else {
            countView.setText(String.format(getResources().getString(R.string.bookshelf_header_edit_count), "1"));
            okButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the folder dialog for the clicked folder and seeds it with the current selection's
     * name and id, or "" and 0 when nothing is chosen. It returns early when there is no context
     * or fragment manager.
     */
    public void onClickFolder(BookImageView view) {
        if (view == null) {
            return;
        }
        if (context == null || this.getFragmentManager() == null) {
            return;
        }

        String bookName = "";
        int bookId = 0;
        if (selectedBook != null) {
            bookName = selectedBook.bookName;
            bookId = selectedBook.bookId;
        }

        folderDialog = FASelectFolderDialog.newInstance(view.getFolderName(), bookName, bookId);
        folderDialog.setFolderItemClickListener(new FASelectFolderDialog.FolderItemClickListener() {
            @Override
            public void defaultSelect(BookImageView imageView, BookInfo4 bookInfo, String isSelFolder) {

            }

            @Override
            public void onItemClickListener(AdapterView<?> parent, View view, int position, long id, BookInfo4 selectBookInfo) {
                // Clicks inside the folder go to the presenter with type 1, which notifyAdapter
                // checks before it refreshes the dialog title.
                if (null != getPresenter(FASelectListFragment.this)) {
                    getPresenter(FASelectListFragment.this).onItemClick(view, selectBookInfo, 1);
                }
            }
        });
        folderDialog.show(this.getFragmentManager(), "folder_dialog");
    }
}
