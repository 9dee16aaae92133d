package com.torbedor.iReader.module.idriver.net.bean;

/**
 * Event 4 (receiving) of an INetBinder request, for plugins: bytes expected and bytes received.
 */
public class DATA_ON_RECV {
    public int contentLength;
    public int recvLength;
}
