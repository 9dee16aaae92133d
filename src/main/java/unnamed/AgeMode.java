/*
 * Lists age modes with a string code each; ALL's code is null.
 */
package unnamed;

/**
 * app age mode
 */
public enum AgeMode {
    ALL(null),
    KID("1");

    public String getAgeMode() {
        return ageMode;
    }

    public String ageMode;

    private AgeMode(String mode) {
        ageMode = mode;
    }
}
