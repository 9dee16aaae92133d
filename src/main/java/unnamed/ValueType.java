package unnamed;

/**
 * json key-value value type enum
 */
public enum ValueType {
    /**int 型*/
    TYPE_INT,
    /**String 型*/
    TYPE_STRING,
    /**boolean 型*/
    TYPE_BOOLEAN,
    /**JSONObject型*/
    TYPE_JSON_OBJECT,
    /**JSONArray型*/
    TYPE_JSON_ARRAY
}
