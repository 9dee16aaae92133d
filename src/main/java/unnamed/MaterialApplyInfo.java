/*
 * Serializable data holder that adds a signature string, a material file id and an apply timestamp
 * to FileInfo, with plain getters and setters.
 */
package unnamed;

import java.io.Serializable;

public class MaterialApplyInfo extends FileInfo implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the class's fields stay compatible.
     */
    public static final long serialVersionUID = 2168998041525996712L;

    public String sign;
    public String materialFileId;
    public long applyTime;



    public long getApplyTime() {
        return applyTime;
    }

    public String getMaterialFileId() {
        return materialFileId;
    }

    public String getSign() {
        return sign;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setMaterialFileId(String materialFileId) {
        this.materialFileId = materialFileId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
