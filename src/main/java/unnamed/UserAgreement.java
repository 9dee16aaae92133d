package unnamed;

import java.io.Serializable;

/**
 * One user agreement record of the agreement server (sign / query): which agreement (type, id,
 * version), whether the user agreed (flag 1) or not, its content and when it was last changed.
 */
public class UserAgreement extends CustomFieldHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Agreement type: 1 personalized recommendation, 2 push messages.
     */
    private int agrType;

    private String agrId;

    private String agrVersion;

    /**
     * 1 agreed, 0 not agreed.
     */
    private int agrFlag;

    private String agrContent;

    /**
     * UTC time (yyyyMMddHHmmss) of the last change.
     */
    private String updateTime;

    public int getAgrType() {
        return agrType;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public String getAgrId() {
        return agrId;
    }

    public void setAgrId(String agrId) {
        this.agrId = agrId;
    }

    public String getAgrVersion() {
        return agrVersion;
    }

    public void setAgrVersion(String agrVersion) {
        this.agrVersion = agrVersion;
    }

    public int getAgrFlag() {
        return agrFlag;
    }

    public void setAgrFlag(int agrFlag) {
        this.agrFlag = agrFlag;
    }

    public String getAgrContent() {
        return agrContent;
    }

    public void setAgrContent(String agrContent) {
        this.agrContent = agrContent;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
