package unnamed;

/**
 * Checked casts that give null instead of throwing (see {@link CastUtils}).
 */
public final class CastHelper {

    private CastHelper() {
    }

    /**
     * @return obj as a T, or null when it is null or not a T
     */
    public static <T> T cast(Object obj, Class<T> clazz) {
        return CastUtils.cast(obj, clazz);
    }
}
