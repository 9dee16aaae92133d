/*
 * Holds the fields of a BE-info query response, filled through public fields or setters, and adds
 * one derived view on top of them. getAllParameters walks operParameters and builds a key-to-value
 * HashMap, so callers can look up an operation parameter by name instead of scanning the list.
 * Nothing is cached: each call rebuilds the map from whatever list is set at that moment, so a
 * later setOperParameters shows up on the next call.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.AppGroupInfo4Client;
import com.huawei.reader.http.bean.BeInfo;
import com.huawei.reader.http.bean.OperParameter;
import com.huawei.reader.http.bean.TerminalInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringUtils4;

/**
 * 查询BE信息响应类
 */
public class GetBeInfoResp extends BaseCloudRESTfulResp {

    /**
     * 服务器时间
     */
    public String timestamp;

    public String sidTime;

    /**
     * 会话ID
     */
    public String sid;

    /**
     * 会话版本
     */
    public String sidVer;

    /**
     * Be信息详情
     */
    public BeInfo beInfo;

    /**
     * App分组信息
     */
    public AppGroupInfo4Client appGroupInfo;

    /**
     * 操作参数列表
     */
    public List<OperParameter> operParameters;

    /**
     * 终端信息
     */
    public TerminalInfo terminalInfo;

    public String dataVersion;

    /**
     * 获取响应中所有的操作参数，以参数名为键、参数值为值存放在Map
     *
     * @return Map类型的操作参数，操作参数列表为空时返回空Map，参数名为空的参数不放入Map
     */
    public Map<String, String> getAllParameters() {
        // A new map is built on every call, so edits to the returned map never reach
        // operParameters. A null list still yields an empty map rather than null.
        Map<String, String> params = new HashMap<>();
        if (operParameters != null) {
            for (OperParameter operParameter : operParameters) {
                // Null entries in the list are skipped, so a list containing null elements cannot
                // throw here.
                if (operParameter != null) {
                    String key = operParameter.getKey();
                    String value = operParameter.getValue();
                    // Entries whose key StringUtils4 reports empty are dropped, while a null value
                    // is still stored. With duplicate keys the later entry wins: [(a,1),(a,2)]
                    // gives {a=2}.
                    if (!StringUtils4.isEmpty(key)) {
                        params.put(key, value);
                    }
                }
            }
        }
        return params;
    }

    public AppGroupInfo4Client getAppGroupInfo() {
        return appGroupInfo;
    }

    public BeInfo getBeInfo() {
        return beInfo;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public List<OperParameter> getOperParameters() {
        return operParameters;
    }

    public String getSid() {
        return sid;
    }

    public String getSidTime() {
        return sidTime;
    }

    public String getSidVer() {
        return sidVer;
    }

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppGroupInfo(AppGroupInfo4Client appGroupInfo) {
        this.appGroupInfo = appGroupInfo;
    }

    public void setBeInfo(BeInfo beInfo) {
        this.beInfo = beInfo;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setOperParameters(List<OperParameter> operParameters) {
        this.operParameters = operParameters;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSidTime(String sidTime) {
        this.sidTime = sidTime;
    }

    public void setSidVer(String sidVer) {
        this.sidVer = sidVer;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
