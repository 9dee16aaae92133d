package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.ChapterInfo;

import java.util.List;

/**
 * Presenter of the cartoon detail chapter tab. A cartoon's chapters are paged and ordered one by one
 * as an e-book's are, and its tab offers no batch download either.
 */
public class CartoonChapterPresenter extends EBookChapterPresenter {
    public CartoonChapterPresenter(@NonNull ChapterView view, List<ChapterInfo> chapters) {
        super(view, chapters);
    }
}
