/*
 * Carries the settings a reporting service needs, passed in through constructors and changed later
 * through setters with no validation.
 */
package unnamed;

/**
 * 服务配置
 *
 */
public class ServiceConfig {
    /**
     * No constructor sets uuid, so it stays null until setUuid is called.
     */
    public String uuid;
    //上报地址
    public String operationUrl;
    //维护上报地址
    public String maintenanceUrl;
    //是否需要上报HA日志
    public boolean shouldHALog;
    //上报时间间隔
    public int intervalReport;

    public ServiceConfig(String operationUrl, String maintenanceUrl, boolean shouldHALog) {
        // Delegates with intervalReport 0, the same value the field would hold if never set.
        this(operationUrl, maintenanceUrl, shouldHALog, 0);
    }

    public ServiceConfig(String operationUrl, String maintenanceUrl, boolean shouldHALog, int intervalReport) {
        this.operationUrl = operationUrl;
        this.maintenanceUrl = maintenanceUrl;
        this.shouldHALog = shouldHALog;
        this.intervalReport = intervalReport;
    }

    /**
     * Returns 0 for configs built with the three-argument constructor.
     */
    public int getIntervalReport() {
        return intervalReport;
    }

    public String getMaintenanceUrl() {
        return maintenanceUrl;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isShouldHALog() {
        return shouldHALog;
    }

    public void setIntervalReport(int intervalReport) {
        this.intervalReport = intervalReport;
    }

    public void setMaintenanceUrl(String maintenanceUrl) {
        this.maintenanceUrl = maintenanceUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    public void setShouldHALog(boolean shouldHALog) {
        this.shouldHALog = shouldHALog;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
