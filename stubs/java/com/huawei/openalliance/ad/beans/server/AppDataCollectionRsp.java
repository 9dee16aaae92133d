// Stand-in for the PPS ads SDK bean AppDataCollectionRsp: the answer to a data collection upload.
package com.huawei.openalliance.ad.beans.server;

public class AppDataCollectionRsp extends RspBean {
}
