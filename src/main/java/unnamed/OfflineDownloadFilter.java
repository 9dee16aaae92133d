/*
 * Accepts a chapter only when its book id is not blank and there is no network connection.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 离线下载条件
 *
 */
public class OfflineDownloadFilter extends FlowListenerAdapter<BookChapterInfo> {
    @Override
    public boolean accept(@NonNull BookChapterInfo bookInfo) {
        return StringUtils3.isNotBlank(bookInfo.getBookId()) && !NetworkUtils2.isNetworkConn();
    }
}
