/*
 * Serializable holder of a finger's left and top margins and its FingerType. The fields are public
 * and also have plain getters and setters, so code can reach the same state either way.
 */
package unnamed;

import java.io.Serializable;

/**
 * 手指配置class
 */
public class FingerConfig implements Serializable {

    /**
     * This serialVersionUID is fixed so previously serialized instances stay readable; changing it
     * breaks deserializing them.
     */
    public static final long serialVersionUID = -5113238499852636446L;

    /**
     * 左边距
     */
    public int fingerLeftMargin;

    /**
     * 顶部边距
     */
    public int fingerTopMargin;

    /**
     * 手指类型
     */
    public FingerType fingerType;

    public int getFingerLeftMargin() {
        return fingerLeftMargin;
    }

    public int getFingerTopMargin() {
        return fingerTopMargin;
    }

    public FingerType getFingerType() {
        return fingerType;
    }

    public void setFingerLeftMargin(int fingerLeftMargin) {
        this.fingerLeftMargin = fingerLeftMargin;
    }

    public void setFingerTopMargin(int fingerTopMargin) {
        this.fingerTopMargin = fingerTopMargin;
    }

    public void setFingerType(FingerType fingerType) {
        this.fingerType = fingerType;
    }

}
