package unnamed;

/**
 * 获取权益信息回调
 *
 */
public interface BookRightListener {

    /**
     * 获取权益信息成功
     */
    void getBookRightSuccess();
}
