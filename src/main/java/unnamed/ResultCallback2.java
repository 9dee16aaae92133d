package unnamed;

import com.huawei.reader.bookshelf.api.bean.DeletedBooksEntity;

import java.util.List;

/**
 * Outcome of an operation on the deleted-books table (DeletedBooksManager): the entries, or an error code.
 */
public interface ResultCallback2 {
    void onSuccess(List<DeletedBooksEntity> list);

    void onFailure(String errorCode);
}
