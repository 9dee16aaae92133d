// Stand-in for the HMS TSS SDK bean GetDeviceIdResp: the device id and its type.
package com.huawei.hms.support.api.entity.tss;

public class GetDeviceIdResp {
    private int idType;
    private int rtnCode = -1;
    private String idValue;

    public int getIdType() { return idType; }
    public void setIdType(int idType) { this.idType = idType; }
    public int getRtnCode() { return rtnCode; }
    public void setRtnCode(int rtnCode) { this.rtnCode = rtnCode; }
    public String getIdValue() { return idValue; }
    public void setIdValue(String idValue) { this.idValue = idValue; }
}
