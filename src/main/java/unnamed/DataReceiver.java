/*
 * Sink for downloaded bytes: preReceive gets the download chain and load parameters, onReceiveData
 * takes a slice of a buffer, and close ends reception.
 */
package unnamed;

import com.huawei.reader.common.load.exception.DownloadException;

import java.io.IOException;

public interface DataReceiver {
    void onReceiveData(byte[] data, int payloadOffset, int receiveSize) throws IOException;
    void close();
    void preReceive(DownloadChain downloadChain, LoadParameter loadParameter) throws IOException, DownloadException;
}
