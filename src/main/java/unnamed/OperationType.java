package unnamed;

/**
 * Operation kinds, each carrying the string code that getOperation returns.
 */
public enum OperationType {
    OT1("OT1"),
    OT2("OT2"),
    /**
     * 插件化
     */
    PLUGIN("plugin");
    public String operation;

    OperationType(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
