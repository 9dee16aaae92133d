package unnamed;

/**
 * Upgrade actions, each bound to the operation string that getOperation returns.
 */
public enum UpgradeType {
    MANUAL_CHECK("manualcheck"),
    AUTO_CHECK("autocheck"),
    DOWNLOAD("download");

    public String operation;

    UpgradeType(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return this.operation;
    }
}
