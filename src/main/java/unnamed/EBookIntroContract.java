package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * The intro tab of an e-book detail: the catalog row says whether the book is finished and how many
 * chapters it has. The IView/IPresenter names are those of the newer detail page, which shares the
 * same methods.
 */
public interface EBookIntroContract {

    interface View {

        /** The book is finished; chapterNum chapters in all. */
        void showCatalogSerialized(int chapterNum);

        /** The book is still being written; chapterNum chapters so far. */
        void showCatalogSerializing(int chapterNum);
    }

    interface Presenter {

        /** Reads the status and chapter count of bookInfo and shows them on the catalog row. */
        void loadData(BookInfo bookInfo);
    }

    interface IView extends View {
    }

    interface IPresenter extends Presenter {
    }
}
