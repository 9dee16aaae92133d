package unnamed;

/**
 * The device model code and user id that the maintenance events carry (from AnalysisUtil).
 */
public final class ModelUtils {
    private ModelUtils() {
    }

    public static String getHAModel() {
        return AnalysisUtil.getHAModel();
    }

    public static String getUserId() {
        return AnalysisUtil.getUserId();
    }
}
