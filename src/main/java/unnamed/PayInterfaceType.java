/*
 * Maps each payment interface step to its short type code, read through getIfType.
 */
package unnamed;

public enum PayInterfaceType {
    QUERY_TARIFF("IF1"),
    CREATE_ORDER("IF2"),
    PAY_RESULT("IF3"),
    PURCHASE_CANCEL("IF4");
    
    public String ifType;

    private PayInterfaceType(String str) {
        this.ifType = str;
    }

    public String getIfType() {
        return this.ifType;
    }
}
