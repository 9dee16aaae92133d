/*
 * Holds one wearable device's identity, name, model and icon data on top of the status code kept
 * by StatusResult, with a getter and a setter for each field.
 */
package unnamed;

/**
 * 可穿戴设备数据结构
 */
public class WearsDevice extends StatusResult {

    /**
     * 穿戴设备UID
     */
    public String wearsUid;

    /**
     * 穿戴设备名称
     */
    public String wearsName;

    /**
     * Wears Model
     */
    public String wearsModel;

    /**
     * 是否默认的图标
     */
    public int wearsIconDefault;
    /**
     * 穿戴设备小图标URL
     */
    public String wearsIconUrl;
    public String parentName;

    /**
     * The status code goes to StatusResult; all device fields start as null or 0 until their
     * setters are called.
     */
    public WearsDevice(int statusCode) {
        super(statusCode);
    }

    public String getParentName() {
        return parentName;
    }

    public int getWearsIconDefault() {
        return wearsIconDefault;
    }

    public String getWearsIconUrl() {
        return wearsIconUrl;
    }

    public String getWearsModel() {
        return wearsModel;
    }

    public String getWearsName() {
        return wearsName;
    }

    public String getWearsUid() {
        return wearsUid;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setWearsIconDefault(int wearsIconDefault) {
        this.wearsIconDefault = wearsIconDefault;
    }

    public void setWearsIconUrl(String wearsIconUrl) {
        this.wearsIconUrl = wearsIconUrl;
    }

    public void setWearsModel(String wearsModel) {
        this.wearsModel = wearsModel;
    }

    public void setWearsName(String wearsName) {
        this.wearsName = wearsName;
    }

    public void setWearsUid(String wearsUid) {
        this.wearsUid = wearsUid;
    }
}
