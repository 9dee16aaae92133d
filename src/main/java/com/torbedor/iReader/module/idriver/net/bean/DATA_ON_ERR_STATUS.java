package com.torbedor.iReader.module.idriver.net.bean;

/**
 * Event 11 (HTTP error status) of an INetBinder request, for plugins: the status code and the
 * body that came with it.
 */
public class DATA_ON_ERR_STATUS {
    public int statusCode;
    public String data;
}
