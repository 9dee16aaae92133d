/*
 * Enumerates four operation-button layouts, each carrying a fixed lowercase string key that
 * getOperationBtnType returns.
 */
package unnamed;

public enum  OperationBtnType {
    BTN_ONLY_COMPLETE("btn_only_complete"),
    BTN_ONLY_SKIP("btn_only_skip"),
    BTN_ONLY_NEXT("btn_only_next"),
    BTN_NEXT_SKIP("btn_next_skip");

    OperationBtnType(String type) {
        this.operationBtnType = type;
    }

    public String operationBtnType;

    public String getOperationBtnType() {
        return operationBtnType;
    }

}
