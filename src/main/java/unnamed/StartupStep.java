/*
 * Lists the app's startup stages in order, each with a string code from "0" to "10" that both
 * value and getValue return.
 */
package unnamed;

public enum StartupStep {
    NO_SUPORT_COUNTRY("0"),
    APPLICATION_INIT("1"),
    SPLASH_INIT("2"),
    BEINFO_INIT("3"),
    CHECK_TERMS("4"),
    TERMS_PAGE_INIT("5"),
    SPLASH_END("6"),
    LOAD_PPS("7"),
    SHOW_PPS("8"),
    MAIN_INIT("9"),
    MAIN_LOADED("10");

    public final String value;
    StartupStep(String step) {
        this.value = step;
    }

    public String getValue() {
        return this.value;
    }
}
