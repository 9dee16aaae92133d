/*
 * Maps each member-related API operation to a short interface-type code, which getIfType returns.
 */
package unnamed;

public enum MemberApiType {
    QUERY_MEMBER_PRODUCT("IF1"),
    CREATE_MEMBER_ORDER("IF2"),
    PAY("IF3"),
    QUERY_MEMBER_OPEN("IF4");

    public String ifType;

    MemberApiType(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
