package unnamed;

import com.huawei.reader.http.bean.Bookshelf;

import java.util.List;

/**
 * Result of uploading bookshelf entries to the cloud bookshelf: the entries the server took, or
 * the error message.
 */
public interface UploadCallback {
    void onSuccess(List<Bookshelf> bookshelfList);

    void onError(String errorMsg);
}
