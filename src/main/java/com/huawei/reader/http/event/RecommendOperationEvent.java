/*
 * Carries the client version, a user id and a list of operation-slot entries. The constructor
 * builds clientVersion from APP_NAME and the version name that PackageUtils reports, so each new
 * event starts with a version; setClientVersion can replace it later.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

import unnamed.PackageUtils;

/**
 * 运营位Event
 *
 */
public class RecommendOperationEvent extends BaseInnerEvent {
    /**
     * Ends with a space so the version follows after a gap; for example, a version name of 1.2
     * gives "Example Reader 1.2".
     */
    public static final String APP_NAME = "Example Reader ";

    public String clientVersion;

    public String userId;

    /**
     * Typed as List<?>, so callers must cast entries when they read them.
     */
    public List<?> operationInfoList;

    /**
     * 获取客户端版本号
     *
     * @return 客户端版本号
     */
    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * 获取运营位列表信息
     *
     * @return 运营位列表信息
     */
    public List<?> getOperationInfoList() {
        return operationInfoList;
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置客户端版本号
     *
     * @param newClientVersion 客户端版本号
     */
    public void setClientVersion(String newClientVersion) {
        this.clientVersion = newClientVersion;
    }

    public RecommendOperationEvent() {
        this.clientVersion = APP_NAME + PackageUtils.getVersionName();
    }

    /**
     * 设置运营位列表
     *
     * @param newOperationInfoList 运营位列表
     */
    public void setOperationInfoList(List newOperationInfoList) {
        // The parameter is a raw List, so a list of any element type is accepted.
        this.operationInfoList = newOperationInfoList;
    }

    /**
     * 设置用户id
     *
     * @param newUserId 用户id
     */
    public void setUserId(String newUserId) {
        this.userId = newUserId;
    }
}
