/*
 * A contract for a search screen that can run a keyword search with an optional Boolean callback,
 * cancel it, set the book type, scroll to the top and expose its Android View.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SearchView2 extends BaseView3 {
    /**
     * 搜索
     *
     * @param keyWord   搜索词
     * @param callback  回调
     */
    void search(final String keyWord, @Nullable final ResultCallback12<Boolean> callback);

    /**
     * 取消搜索
     */
    void cancelSearch();

    /**
     * 设置书籍类型
     */
    void setBookType(int bookType);

    /**
     * 滑动到顶部
     */
    void scrollToTop();

    /**
     * Must never return null.
     */
    @NonNull
    View getView();
}
