package unnamed;

/**
 * 操作数据类
 */
public class OperationData {
    /**
     * 操作的数据
     */
    public Object data;

    /**
     * 操作类型
     */
    public String operationType;

    /**
     * 获取操作的数据
     *
     * @return 操作的数据
     */
    public Object getData() {
        return data;
    }

    /**
     * 获取操作类型
     *
     * @return 操作类型
     */
    public String getOperationType() {
        return operationType;
    }

    /**
     * 设置操作的数据
     *
     * @param data 操作的数据
     */
    public void setData(Object data) {
        // Stored as given, with no copy or type check; null is accepted.
        this.data = data;
    }

    /**
     * 设置操作类型
     *
     * @param operationType 操作类型
     */
    public void setOperationType(String operationType) {
        // Stored as given; null is accepted.
        this.operationType = operationType;
    }
}
