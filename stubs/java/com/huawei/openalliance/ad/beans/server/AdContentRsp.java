// Stand-in for the PPS ads SDK bean AdContentRsp: the ad server's answer, with no ads.
package com.huawei.openalliance.ad.beans.server;

public class AdContentRsp extends RspBean {
}
