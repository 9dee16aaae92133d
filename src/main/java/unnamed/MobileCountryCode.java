/*
 * Lists four fixed three-digit code strings, each read through getMcc.
 */
package unnamed;

public enum MobileCountryCode {

    DR1("460"),

    DR2("525"),

    DR3("262"),

    DR4("250");

    public String mcc;


    MobileCountryCode(String mcc) {
        this.mcc = mcc;
    }

    public String getMcc() {
        return mcc;
    }

}
