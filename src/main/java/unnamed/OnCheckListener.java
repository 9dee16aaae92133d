package unnamed;

import android.view.View;

/**

 * 监听来自客户对象的检查选中事件
 */
public interface OnCheckListener {
    /**
     * 检查是否通过的方法
     *
     * @param view 视图的实例
     * @param isCheck 是否通过
     */
    void onCheck(View view, boolean isCheck);
}
