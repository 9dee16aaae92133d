package unnamed;

/**
 * 更新列表封面
 */
public interface CoverUpdateListener {
    /**
     * update cover
     */
    void onUpdateCover();

    /**
     * restore cover
     */
    void onRestoreCover();
}
