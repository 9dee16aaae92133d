/*
 * Specializes the base ranking-list presenter for lists of book brief infos; the constructor only
 * forwards the view and config name.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

public class BookBriefListTask extends BaseRankingListPresenter<List<BookBriefInfo>> {
    public BookBriefListTask(@NonNull RankingListView<List<BookBriefInfo>> listView, String configName) {
        super(listView, configName);
    }
}
