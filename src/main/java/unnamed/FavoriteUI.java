package unnamed;

import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;

/**
 * The favourites page as its list items see it: the manage (select) mode and which books are
 * selected.
 */
public interface FavoriteUI {
    void gotoManagerMode(boolean isManager);

    boolean isManagerMode();

    void onItemSelectChange(FavoriteDetailInfo bookInfo, boolean isSelect);

    boolean isSelectBookInfo(FavoriteDetailInfo bookInfo);
}
