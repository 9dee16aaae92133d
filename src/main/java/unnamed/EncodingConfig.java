/*
 * Key-value pair with an encoding flag that defaults to true and is read and changed through plain
 * accessors.
 */
package unnamed;

public class EncodingConfig extends KeyValuePair {

    public boolean encoding = true;

    public EncodingConfig() {
    }

    public boolean isEncoding() {
        return encoding;
    }

    public void setEncoding(boolean encoding) {
        this.encoding = encoding;
    }

    public EncodingConfig(String key, String pair) {
        super(key, pair);
    }

}
