package unnamed;

public interface HttpEventListener3 {

    /**
     * Interface fields are implicitly public static final, and this one is 0.
     */
    int DEFAULT_CODE = 0x00;
    /**
     * HTTP事件回调
     *
     * @param what 事件
     * @param response 返回值
     */
    void onHttpEvent(int what, HttpResponse6 response);
}
