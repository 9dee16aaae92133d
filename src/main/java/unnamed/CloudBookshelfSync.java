package unnamed;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.bookshelf.api.ICloudBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.Bookshelf;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads a shelf entry (its name, type, id and read progress) to the cloud bookshelf, as
 * BookshelfHelper uploads a book it adds.
 */
public final class CloudBookshelfSync {
    private static final String TAG = "Bookshelf_CloudBookshelfSync";

    private CloudBookshelfSync() {
    }

    public static void uploadCloudBookshelf(BookshelfEntity bookshelfEntity) {
        ICloudBookshelfService cloudBookshelfService = ComponentManager.getService(ICloudBookshelfService.class);
        if (bookshelfEntity == null || cloudBookshelfService == null) {
            Logger.e(TAG, "uploadCloudBookshelf, no entry or no cloud bookshelf service");
            return;
        }
        Bookshelf bookshelf = new Bookshelf();
        bookshelf.setContentName(bookshelfEntity.getName());
        bookshelf.setCategory(bookshelfEntity.getType());
        bookshelf.setContentId(bookshelfEntity.getOwnId());
        bookshelf.setTotalProgress(bookshelfEntity.getReadProgress());
        List<Bookshelf> bookshelfList = new ArrayList<>();
        bookshelfList.add(bookshelf);
        cloudBookshelfService.uploadBookShelf(bookshelfList, true, new UploadBookshelfCallback());
    }
}
