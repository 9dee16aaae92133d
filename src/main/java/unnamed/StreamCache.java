/*
 * Reads a cached stream's info, decrypt path and version, downloaded segments, lengths and IV;
 * invoke yields a StreamCache or throws PlayerException.
 */
package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerException;

import java.util.List;

public interface StreamCache {
    CacheInfo getCacheInfo();

    String getDecryptFilePath();

    int getDecryptVersion();

    List<SegmentInfo> getDownloadedList();

    long getFileLength();

    long getHeaderLength();

    String getStreamIv();

    StreamCache invoke() throws PlayerException;
}
