/*
 * Three enum constants, each carrying a fixed identifier string that getSubstanceId returns.
 */
package unnamed;

public enum SubstanceIdType {
    DOWNLOAD_WALL_ID("#MAT1"),

    DOWNLOAD_DRAW_ID("#MAT2"),

    INCENTIVE_VIDEO_ID("#MAT3"),
    ;

    public String substanceId;

    SubstanceIdType(String substanceId) {
        this.substanceId = substanceId;
    }
    public String getSubstanceId() {
        return substanceId;
    }
}
