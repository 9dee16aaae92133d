/*
 * Callback fired when a recommended book inside a column is clicked.
 */
package unnamed;

import com.huawei.reader.http.bean.Column;

public interface RecommendBookClickListener {
    void onClickRecommendBook(Column column, ContentBean contentBean);
}
