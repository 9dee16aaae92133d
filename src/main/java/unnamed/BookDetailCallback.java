/*
 * Reports a book detail page request: a non-null response on success, or an error type string such
 * as the constants declared here.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.response.GetBookDetailPageResp;

public interface BookDetailCallback {

    String bookInfoInvalid = "book_info_invalid";
    String noNet = "no_net";
    String code401105 = "401105";
    String code401027 = "401027";

    void onFinish(@NonNull GetBookDetailPageResp getBookDetailPageResp);

    void onError(String errorType);
}
