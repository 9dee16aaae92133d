package unnamed;

/**
 * label callback
 */
public interface LabelCallback {

    /**
     * on label back
     */
    void onLabelCallBack();
}
