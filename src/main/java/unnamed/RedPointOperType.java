/*
 * Single-value enum giving the red point message float window operation its code, CLM1.
 */
package unnamed;

public enum RedPointOperType {
    RED_POINT_MESSAGE_FLOAT_WINDOW("CLM1");
    
    public String operType;

    private RedPointOperType(String operType) {
        this.operType = operType;
    }

    public String getOperType() {
        return this.operType;
    }
}
