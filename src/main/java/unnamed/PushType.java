/*
 * Four push kinds, each with a one-letter model code. Only COMPEL_PUSH uses "N".
 */
package unnamed;

public enum PushType {
    COMPEL_PUSH("N"),
    COMMON_PUSH("Y"),
    MSG_CENTER("Y"),
    RETAIN("Y");

    public String model;

    private PushType(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
