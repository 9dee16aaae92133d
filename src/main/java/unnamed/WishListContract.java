/*
 * Declares the screen-side callbacks for a wish-list page. They cover showing and hiding loading,
 * refreshing a recommendation column or its empty state, third-party book details, a completed
 * list refresh, data errors, and the outcome of adding to the wish list.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.http.bean.ThirdBookInfo;

import java.util.List;

public interface WishListContract {

    interface View2 extends ViewHost {

        /**
         * 刷新一行列精品推荐
         *
         * @param data 刷新数据
         */
        void refreshSimpleColumn(RecommendColumn data);

        /**
         * empty数据推荐
         */
        void emptyRecommendBooks();

        void refreshThirdBookDetailInfo(ThirdBookInfo thirdBookShelfInfo);

        void dismissLoading();

        void showLoading();

        void loadOPColumnsFail();

        void refreshComplete(List<SimpleItem> simpleItems);

        void addWishListSuccess();

        /**
         * The failure callback carries the error code as a string, while both success callbacks
         * take no arguments.
         */
        void addWishListFailure(String errorCode);

        void addedWishListSuccess();

        void showDataGetError();
    }

}
