/*
 * A popup with two text buttons that switches a selection between "all selected" and "all
 * cancelled". initView inflates the layout and wires both buttons. Each click updates the state
 * field and restyles the buttons through changeSelectColor, then forwards to an optional
 * PopupClickListener. A touch outside the window calls performClick on the view handed to the
 * interceptor and dismisses the popup.
 */
package com.torbedor.iReader.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class ToolBarPop extends PopupWindow {
    /**
     * Starts in cancel-all. The two constants occupy separate bits so the state checks can use a
     * bitwise AND. Only these two values are ever assigned.
     */
    public int state = STATE_CANCEL_ALL;
    public static final int STATE_CANCEL_ALL = 0x0001;
    public static final int STATE_SELECT_ALL = 0x0010;
    public TextView selectAllView;
    public TextView cancelAllView;
    public PopupClickListener popupClickListener;

    public ToolBarPop (Context context) {
        super(context);
        initView(context);
    }

    public ToolBarPop (Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarPop (Context context, AttributeSet attrs, int defStyle) {
        // Passes 0 as the default style resource.
        super(context, attrs, defStyle, 0);
        initView(context);
    }

    public ToolBarPop (Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the window size set below, WRAP_CONTENT on both axes,
        // governs the popup.
        LinearLayout baseView = (LinearLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toolbar_pop_layout, null);
        // The first looked-up view acts as the select-all button and the second as cancel-all.
        selectAllView = (TextView) baseView.findViewById(R.id.action_mode_intelligent_import);
        cancelAllView = (TextView) baseView.findViewById(R.id.action_mode_local_dir);
        setContentView(baseView);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);     //设置窗口宽度
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);    //设置窗口高度
        // Focusable and touchable so the popup itself takes input while it is shown.
        setFocusable(true);
        setTouchable(true); //设置触控
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a switch out of cancel state changes the state and styling: 0x0001 becomes
                // 0x0010, select-all is greyed and disabled, and cancel is enabled. The listener
                // is notified on every click either way.
                if (isCancelState()) {
                    //更改状态机
                    state = STATE_SELECT_ALL;
                    //更改按钮颜色
                    changeSelectColor(false,true);
                }
                if (popupClickListener != null) {
                    popupClickListener.onSelectAll(view);
                }
            }
        });
        cancelAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更改状态机
                state = STATE_CANCEL_ALL;
                //更改按钮颜色
                changeSelectColor(true,false);
                if (popupClickListener != null) {
                    popupClickListener.onCancleAll(view);
                }

            }
        });
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only outside touches are consumed; returning false lets every other touch reach
                // the popup content as usual.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    view.performClick();
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private boolean isSelectAllState() {
        // With state 0x0010, 0x0010 & 0x0010 equals 0x0010, so this is true; with 0x0001 the AND
        // gives 0 and it is false.
        return (state & STATE_SELECT_ALL) == STATE_SELECT_ALL;
    }

    private boolean isCancelState() {
        return (state & STATE_CANCEL_ALL) == STATE_CANCEL_ALL;
    }

    /**
     * 设置按钮颜色与可用状态
     * @param selectAll 全选按钮是否可用
     * @param cancelAll 取消按钮是否可用
     */
    public void changeSelectColor(boolean selectAll,boolean cancelAll){
        // Each flag drives both the enabled state and the text color, primary when enabled and the
        // disable color otherwise. Colors are resolved through the application context.
        if (selectAll){
            selectAllView.setTextColor(APP.getAppContext().getResources().getColor(R.color.color_common_text_primary));
            selectAllView.setEnabled(true);
        }else {
            selectAllView.setTextColor(APP.getAppContext().getResources().getColor(R.color.color_common_text_disable));
            selectAllView.setEnabled(false);
        }

        if (cancelAll){
            cancelAllView.setTextColor(APP.getAppContext().getResources().getColor(R.color.color_common_text_primary));
            cancelAllView.setEnabled(true);
        }else {
            cancelAllView.setTextColor(APP.getAppContext().getResources().getColor(R.color.color_common_text_disable));
            cancelAllView.setEnabled(false);
        }

    }

    /**
     * 回调接口
     */
    public interface PopupClickListener {
        /**
         * Invoked after the popup has already updated its own state and styling.
         */
        void onSelectAll(View view);

        void onCancleAll(View view);
    }

    /**
     * Only one listener is held; a new call replaces the previous one and null stops callbacks.
     */
    public void setIPopupClickListener(PopupClickListener listener) {
        popupClickListener = listener;
    }
}
