package com.torbedor.iReader.Platform.Share;

/**
 * The state of a share (status code and message).
 */
public interface IShareStatus {
    void onShareStatus(MessageReq messageReq, int status, String msg);
}
