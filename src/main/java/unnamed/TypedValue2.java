package unnamed;

public class TypedValue2 {
    public String value;

    public LoginInfo type;

    /**
     * The int type is converted through LoginInfo.valueOf when constructed.
     */
    public TypedValue2(String value, int type) {
        this.value = value;
        this.type = LoginInfo.valueOf(type);
    }
}
