/*
 * Parameter bundle for initialising analytics: the operation and maintenance report URLs, whether
 * operation logging is on, a report interval and a UUID. Both constructors set the two URLs and
 * the logging flag; only setUuid sets the UUID.
 */
package com.huawei.hvi.ability.stats.config;

/**
 * 封装初始化Analytics需要的参数
 */
public class InitConfig {

    /**
     * 统计运营数据的上报地址
     */
    public String operationUrl;


    /**
     * 统计维测数据的上报地址
     */
    public String maintenanceUrl;

    /**
     * 是否开启运营日志
     */
    public boolean shouldHALog;

    /**
     * 数据上报间隔时间
     */
    public int intervalReport;

    /**
     * 设定当前UUID
     */
    public String uuid;


    /**
     * intervalReport stays 0 and uuid stays null with this constructor, so getIntervalReport
     * returns 0 unless setIntervalReport or the four-argument constructor supplies a value.
     */
    public InitConfig(String operationUrl, String maintenanceUrl, boolean shouldHALog) {
        this.operationUrl = operationUrl;
        this.maintenanceUrl = maintenanceUrl;
        this.shouldHALog = shouldHALog;
    }

    /**
     * intervalReport is stored without a range check; zero or negative values are kept as given.
     */
    public InitConfig(String operationUrl, String maintenanceUrl, boolean shouldHALog, int intervalReport) {
        this.operationUrl = operationUrl;
        this.maintenanceUrl = maintenanceUrl;
        this.shouldHALog = shouldHALog;
        this.intervalReport = intervalReport;
    }

    public int getIntervalReport() {
        return intervalReport;
    }

    public void setIntervalReport(int intervalReport) {
        this.intervalReport = intervalReport;
    }

    public String getMaintenanceUrl() {
        return maintenanceUrl;
    }

    public void setMaintenanceUrl(String maintenanceUrl) {
        this.maintenanceUrl = maintenanceUrl;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    public boolean isShouldHALog() {
        return shouldHALog;
    }

    public void setShouldHALog(boolean shouldHALog) {
        this.shouldHALog = shouldHALog;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
