/*
 * A Future whose operation also carries a DownloadException, which getOperationException reads.
 */
package unnamed;

import com.huawei.reader.common.download.sdk.DownloadException;

import java.util.concurrent.Future;

public interface DownloadFuture<V> extends Future<V> {
    DownloadException getOperationException();
}
