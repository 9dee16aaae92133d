/*
 * Fixed set of channel kinds, each carrying a numeric string code such as "1" or "8".
 */
package unnamed;

public enum ChannelType {
    PUBLISH("1"),
    BOY("2"),
    GIRL("3"),
    CARTOON("4"),
    LISTEN("5"),
    MAGAZINE("6"),
    NET_TEXT("7"),
    AD("8");

    public String type;

    ChannelType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
