// Stand-in for the PPS ads SDK bean EventReportRsp: the answer to an event report.
package com.huawei.openalliance.ad.beans.server;

public class EventReportRsp extends RspBean {
}
