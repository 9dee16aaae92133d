package unnamed;

/**
 * Gson helpers under the name the listen and content modules use; they are those of {@link GsonUtils}
 * (null on a parse or serialization failure, an empty list when a list cannot be parsed).
 */
public class JsonUtil2 extends GsonUtils {
}
