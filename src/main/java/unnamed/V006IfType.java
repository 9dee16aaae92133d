package unnamed;

/**
 * Interface codes of the V006 payment events: IF1 and IF2 once the recharge order exists, IF3
 * with the pay result.
 */
public enum V006IfType {
    IF1("IF1"), IF2("IF2"), IF3("IF3");

    public String ifType;

    V006IfType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
