package unnamed;

import com.huawei.reader.bookshelf.api.bean.CloudBookshelf;

import java.util.List;

public interface BookshelfCallbacks {

    /**
     * onFailure receives a message string; onSuccess takes no result.
     */
    interface SimpleCallback {
        void onFailure(String message);

        void onSuccess();
    }

    /**
     * Same failure contract, with the fetched shelf list on success.
     */
    interface BookshelfCallback {
        void onFailure(String message);

        void onSuccess(List<CloudBookshelf> list);
    }

    /**
     * The shelf-entity list callback; the same contract as BookshelfCallbacks2.BookshelfListCallback, so a
     * callback made under this name can be handed to BookshelfParams and the shelf db manager.
     */
    interface BookshelfListCallback extends BookshelfCallbacks2.BookshelfListCallback {
    }
}
