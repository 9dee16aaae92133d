package unnamed;

/**
 * A screen that says whether the network notice (no network / mobile data) may be shown on it.
 */
public interface NetNoteActivity {

    /**
     * 是否允许显示网络提示
     */
    boolean enableShowNetNote();
}
