package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.service.OPColumnsManager;
import com.huawei.reader.http.bean.Column;

import java.util.List;

/**
 * Loads the recommendation columns of a book detail page through OPColumnsManager (book content,
 * book detail operation type) and hands them to the view; empty answers show nothing.
 */
public class RecommendPresenterImpl implements RecommendContract.RecommendPresenter, OPColumnsManager.ColumnsCallback {

    public RecommendContract.RecommendView view;

    public OPColumnsManager columnsManager;

    public RecommendPresenterImpl(@NonNull RecommendContract.RecommendView view) {
        this.view = view;
        columnsManager = new OPColumnsManager(this);
        columnsManager.setContentType(OPColumnsManager.ContentType.CONTENT_TYPE_BOOK.getValue());
        columnsManager.setOpType(OPColumnsManager.OpType.OP_TYPE_BOOK_DETAIL.getValue());
    }

    @Override
    public void loadRecommendData(String bookId) {
        columnsManager.setContentId(bookId);
        columnsManager.fetchColumnsData();
    }

    @Override
    public void fetchColumnsSuccess(@NonNull List<Column> list) {
        view.fetchRecommendDataSuccess(list);
    }
}
