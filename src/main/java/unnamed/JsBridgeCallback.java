package unnamed;

/**
 * Receives the data returned by the JavaScript side as a JSON string.
 */
public interface JsBridgeCallback {
    /**
     * 回调
     *
     * @param jsonObject js 返回的数据
     */
    void onIJSBkrdMazineCallBack(String jsonObject);
}
