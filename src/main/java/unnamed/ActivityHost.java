package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * Activity-like operations a hosted page calls on its container. These cover content view, window,
 * intent, lifecycle and context.
 */
public interface ActivityHost {
    /**
     * 替换内容布局
     *
     * @param view 内容布局
     */
    void replaceContentView(View view);

    /**
     * Layout-resource variant of replaceContentView(View).
     */
    void replaceContentView(@LayoutRes int layoutResID);

    /**
     * 设置背景色
     *
     * @param color 背景色
     */
    void setBackgroundColor(@ColorInt int color);

    /**
     * 获取内容布局容器
     *
     * @return @NonNull ViewGroup
     */
    @NonNull
    ViewGroup getContentLayout();

    /**
     * 执行系统返回键
     */
    void callActivityBackPressed();

    /**
     * 重新加载书籍信息
     */
    void reloadBookInfo();

    /**
     * 更新当前页面pageID
     */
    void setCurrentPageId(String pageId);

    /**
     * 获取window
     *
     * @return window
     */
    Window getWindow();

    /**
     * 获取Intent
     *
     * @return Intent
     */
    Intent getIntent();

    /**
     * 当前Activity 是否调用了finish()
     *
     * @return true 已经调用了finish()
     */
    boolean isFinishing();

    /**
     * 获取当前屏幕类型
     */
    int getScreenType();

    /**
     * 关闭页面
     */
    void finish();

    /**
     * 获取Context
     */
    Context getContext();
}
