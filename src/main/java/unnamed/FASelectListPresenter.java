package unnamed;

import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.facard.FASelectListFragment;

/**
 * Picking the one book that a desktop card shows: a tap on a folder in the grid opens it, a tap on
 * a book selects it in place of the book selected before, a tap on the selected book clears the
 * selection. The fragment then reads the selection back from the cell.
 */
public class FASelectListPresenter extends FragmentPresenter<FASelectListFragment> {
    private BookImageView selectedView;

    public FASelectListPresenter(FASelectListFragment view) {
        super(view);
    }

    /**
     * The adapter found the card's present book in this cell (a folder cell when folderName is set).
     */
    public void setSelectBookImageView(BookImageView view, String folderName) {
        selectedView = view;
    }

    /**
     * @param view the tapped grid cell (its book view, iv_item_view, shows the selection)
     * @param type 0 for a tap in the grid, 1 for a tap in a folder's dialog
     */
    public void onItemClick(View view, BookInfo4 bookInfo, int type) {
        View cell = view == null || view instanceof BookImageView ? view : view.findViewById(R.id.iv_item_view);
        if (!(cell instanceof BookImageView) || getView() == null) {
            return;
        }
        BookImageView imageView = (BookImageView) cell;
        if (type == 0 && imageView.isFolder) {
            getView().onClickFolder(imageView);
            return;
        }
        boolean wasSelected = imageView.getmImageStatus() == BookImageView.ImageStatus.Selected;
        if (selectedView != null && selectedView != imageView) {
            selectedView.setmImageStatus(BookImageView.ImageStatus.Normal);
            selectedView.invalidate();
        }
        imageView.setmImageStatus(wasSelected ? BookImageView.ImageStatus.Normal : BookImageView.ImageStatus.Selected);
        imageView.invalidate();
        selectedView = wasSelected ? null : imageView;
        getView().notifyAdapter(imageView, bookInfo, type);
    }
}
