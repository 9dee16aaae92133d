/*
 * Mutable holder for report settings: an operation URL, a maintenance URL, a logging flag, a uuid
 * and a report interval. The fields are public and are also exposed through getters and setters.
 * The three-argument constructor leaves intervalReport at 0.
 */
package unnamed;

public class ReportConfig {
  public String operationUrl;
  public String maintenanceUrl;
  public boolean shouldHALog;
  /**
   * Neither constructor sets this, so it stays null until setUuid is called.
   */
  public String uuid;
  public int intervalReport;

  /**
   * @param operationUrl 上报地址
   * @param maintenanceUrl 运维地址
   * @param shouldHALog 是否输出日志
   */
  public ReportConfig(String operationUrl, String maintenanceUrl, boolean shouldHALog) {
    this.operationUrl = operationUrl;
    this.maintenanceUrl = maintenanceUrl;
    this.shouldHALog = shouldHALog;
  }

  public ReportConfig(
      String operationUrl, String maintenanceUrl, boolean shouldHALog, int intervalReport) {
    this.operationUrl = operationUrl;
    this.maintenanceUrl = maintenanceUrl;
    this.shouldHALog = shouldHALog;
    this.intervalReport = intervalReport;
  }

  public String getOperationUrl() {
    return operationUrl;
  }

  public String getMaintenanceUrl() {
    return maintenanceUrl;
  }

  public boolean isShouldHALog() {
    return shouldHALog;
  }

  public String getUuid() {
    return uuid;
  }

  public int getIntervalReport() {
    return intervalReport;
  }

  public void setOperationUrl(String operationUrl) {
    this.operationUrl = operationUrl;
  }

  public void setMaintenanceUrl(String maintenanceUrl) {
    this.maintenanceUrl = maintenanceUrl;
  }

  public void setShouldHALog(boolean shouldHALog) {
    this.shouldHALog = shouldHALog;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setIntervalReport(int intervalReport) {
    this.intervalReport = intervalReport;
  }
}
