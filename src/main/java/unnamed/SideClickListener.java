/*
 * Callback that reports which side, left or right, was clicked.
 */
package unnamed;

/**
 * 侧边点击事件
 */
public interface SideClickListener {
    enum Side {
        left,
        right
    }
    void onClick(Side side);
}
