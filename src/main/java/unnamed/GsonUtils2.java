package unnamed;

/**
 * Gson helpers under the name the hvi and note/annotation callers use; they are those of
 * {@link GsonUtils} (null on a parse or serialization failure, an empty list when a list cannot be parsed).
 */
public class GsonUtils2 extends GsonUtils {
}
