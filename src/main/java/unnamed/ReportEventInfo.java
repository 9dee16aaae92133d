/*
 * Mutable JSON bean that carries one reported event: the event, an event type set at construction,
 * client, HTTP and error codes, a description, an end timestamp, a domain name and IP, and a REST
 * response. The fields are public and have plain getters and setters, so writing a field directly
 * and calling its setter have the same effect, and no value is checked.
 */
package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;

public class ReportEventInfo implements JsonBean {
    public BaseInnerEvent event;
    public String omEventType;
    public String clientCode;
    public String httpCode;
    public String errorCode;
    public String description;
    /**
     * The end timestamp is kept as a string, and no format is enforced here.
     */
    public String endTs;
    public String domainName;
    public String domainIp;
    public BaseCloudRESTfulResp restfulResp;

    /**
     * Only the event type is set at construction. Every other field stays null until it is set,
     * and the event type can later be replaced through setOmEventType.
     */
    public ReportEventInfo(String omEventType) {
        this.omEventType = omEventType;
    }

    public BaseInnerEvent getEvent() {
        return this.event;
    }

    public String getOmEventType() {
        return this.omEventType;
    }

    public String getClientCode() {
        return this.clientCode;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDomainIp() {
        return this.domainIp;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public String getEndTs() {
        return this.endTs;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getHttpCode() {
        return this.httpCode;
    }

    public BaseCloudRESTfulResp getRestfulResp() {
        return this.restfulResp;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainIp(String domainIp) {
        this.domainIp = domainIp;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setEvent(BaseInnerEvent event) {
        this.event = event;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setOmEventType(String omEventType) {
        this.omEventType = omEventType;
    }

    public void setRestfulResp(BaseCloudRESTfulResp restfulResp) {
        this.restfulResp = restfulResp;
    }
}
