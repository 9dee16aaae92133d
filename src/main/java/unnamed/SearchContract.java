package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 搜索联想协议
 */
public interface SearchContract extends BaseView {

    /** 搜索 */
    void search(String searchKeyWord, @Nullable ResultCallback12<Boolean> searchResultCallBack);

    /** 尝试搜索 */
    void trySearch(String searchKeyWord);

    /** 取消搜索 */
    void cancelSearch();

    /** 滚动回搜索页顶部 */
    void scrollToTop();

    /** 获取fragment */
    @NonNull Fragment getFragment();
}
