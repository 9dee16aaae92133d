package unnamed;

/**
 * Interface types of the V005 (VIP subscription) analysis event.
 */
public enum V005IfType {
    IF1("IF1"), IF3("IF3"), IF4("IF4"), IF5("IF5");

    public final String ifType;

    V005IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
