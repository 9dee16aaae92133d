/*
 * Callbacks a bookshelf screen implements to receive refresh and paged-load results, end-of-data
 * and failure signals, navigation-bar changes and loaded images, and to report its item count.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.List;

public interface BookshelfView extends ViewHost {
    void noMoreData();

    void refreshComplete(@NonNull List<SimpleItem> simpleItemList);

    void networkError();

    void loadFail();

    void setLoadMoreError();

    void notifyNaviBarChange(boolean easyCheck);

    int getItemCount();

    void loadSuccess(List<SimpleItem> simpleItemList);

    void loadImageSuccess(Drawable drawable, int position, int viewPos);
}
