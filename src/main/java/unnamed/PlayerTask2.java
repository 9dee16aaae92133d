/*
 * Declares a cancelable player task. Callers start it and register or unregister listeners. It
 * handles segment steps, saving, header length, progress, success and failure, and exposes its
 * item, net handler, file header and cache info.
 */
package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayerItem;

public interface PlayerTask2 extends Cancelable2 {
    FileHeader getFileHeaderRsp();

    NetHandler getNetHandler();

    PlayerItem getPlayerItem();

    boolean isExecuting();

    boolean isLocalFile();

    void next(SegmentInfo segmentInfo);

    void onHeaderLength(SegmentInfo segmentInfo, long length);

    void onProgress(ProgressInfo progressInfo);

    void register(PlayerListener playerListener);

    void save(SegmentInfo segmentInfo);

    void setFileHeader(FileHeader fileHeader);

    void unRegister(PlayerListener playerListener);

    void start();

    void success();

    void failed(SegmentInfo segmentInfo, int errorCode, String errorMsg);

    CacheInfo getCacheInfo();
}
