package unnamed;

public class TypedValue2 {
    public String value;

    public LoginType type;

    /**
     * The int type is converted through LoginType.valueOf when constructed.
     */
    public TypedValue2(String value, int type) {
        this.value = value;
        this.type = LoginType.valueOf(type);
    }
}
