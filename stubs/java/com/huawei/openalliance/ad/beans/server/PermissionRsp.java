// Stand-in for the PPS ads SDK bean PermissionRsp: the permissions of an advertised app.
package com.huawei.openalliance.ad.beans.server;

public class PermissionRsp extends RspBean {
}
