package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * The "similar books" part of a book detail intro tab: the presenter loads the recommendation
 * columns of a book, the view shows them.
 */
public interface RecommendContract {

    interface RecommendView {
        /**
         * Shows the recommendation columns of the book.
         *
         * @param columns the columns, not empty
         */
        void fetchRecommendDataSuccess(@NonNull List<Column> columns);
    }

    interface RecommendPresenter {
        /**
         * Loads the recommendation columns of a book.
         *
         * @param bookId the book
         */
        void loadRecommendData(String bookId);
    }
}
