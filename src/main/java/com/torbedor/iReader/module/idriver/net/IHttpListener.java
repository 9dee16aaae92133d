package com.torbedor.iReader.module.idriver.net;

/**
 * Gets the events of a request made through the net module (INetBinder): the event code and its data, which the
 * binder turns into the beans of this package (DATA_ON_RECV, DATA_ON_FILE, DATA_ON_ERR_STATUS) where it has one.
 */
public interface IHttpListener {
    void onHttpEvent(int event, Object data);
}
