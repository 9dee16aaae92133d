/*
 * Maps two interface kinds to their short type codes, IF1 and IF2.
 */
package unnamed;

public enum InterfaceType2 {
    GET_ST("IF1"),
    GET_AT("IF2");

    public String ifType;

    InterfaceType2(String ifType) {
        this.ifType = ifType;
    }

    public String getIfType() {
        return ifType;
    }
}
