package unnamed;

import com.huawei.reader.common.player.model.excp.HandleDataException;

import java.io.InterruptedIOException;

/**
 * 数据写入监听器
 */
public interface ReceiverListener {

    /**
     * 数据写入监听事件回调
     *
     * @param chunk 下载块信息
     * @throws HandleDataException  数据处理异常
     * @throws InterruptedIOException 线程中断异常
     */
    void onReceiverData(DownloadChunk chunk) throws HandleDataException, InterruptedIOException;

    /**
     * 接受关闭操作
     */
    void close();
}
