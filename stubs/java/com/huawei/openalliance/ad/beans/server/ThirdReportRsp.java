// Stand-in for the PPS ads SDK bean ThirdReportRsp: the answer of a third-party monitoring URL.
package com.huawei.openalliance.ad.beans.server;

public class ThirdReportRsp extends RspBean {
}
