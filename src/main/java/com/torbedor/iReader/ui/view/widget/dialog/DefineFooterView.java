/*
 * A FrameLayout footer with up to three buttons, inflated from a swappable layout and configured
 * through chained setters. Callers set the layout id and call loadLayout to inflate it and bind
 * footer_first_bt, footer_sec_bt and footer_third_bt. They then set names, colors, sizes and
 * backgrounds by the FIRST/SEC/THIRD type constants. Setters that run before loadLayout, or that
 * target a button missing from the layout, change no button. Clicks map each button to an
 * IDefaultFooterListener code, and text colors passed to setFontColor are kept in fields so
 * onThemeChanged can apply them again.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefineFooterView extends FrameLayout implements View.OnClickListener, OnThemeChangedListener {

    public static final int FIRST_BT_TYPE = 0;
    public static final int SEC_BT_TYPE = 1;
    /**
     * The third type is 3, not 2; any other int, 2 included, matches no button in the switches, so
     * the setters ignore it.
     */
    public static final int THIRD_BT_TYPE = 3;
    @NonNull
    public Context mContext;
    /**
     * Layout used when setLayoutId is never called.
     */
    public int mLayoutId = R.layout.footer_layout_vertical;
    /**
     * Stays null until loadLayout runs, and also when the inflated layout lacks the matching id.
     */
    public Button mFirstBt;
    public Button mSecBt;
    public Button mThirdBt;
    public IDefaultFooterListener mListener;
    public int mFirstBtResId;
    public int mSecBtResId ;
    public int mThirdBtResId;

    /**
     * Color resource ids kept for onThemeChanged; -1 means none was set and is skipped.
     */
    public int mFirstColor = -1;
    public int mSecColor = -1;
    public int mThirdColor = -1;

    public DefineFooterView(@NonNull Context context) {
        this(context, null);
    }

    public DefineFooterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefineFooterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Removes previous children first, so calling it again after setLayoutId swaps layouts instead
     * of stacking them. It then rebinds the buttons and their click handlers. Names and sizes set
     * on old buttons are lost; stored colors are applied again only on the next onThemeChanged.
     */
    public DefineFooterView loadLayout() {
        if (mContext != null) {
            removeAllViews();
            inflate(mContext, getLayoutId(), this);
            mFirstBt = findViewById(R.id.footer_first_bt);
            mSecBt = findViewById(R.id.footer_sec_bt);
            mThirdBt = findViewById(R.id.footer_third_bt);
            initListener();
        }
        return this;
    }

    private void initListener() {
        if (mFirstBt != null) {
            mFirstBt.setOnClickListener(this);
        }
        if (mSecBt != null) {
            mSecBt.setOnClickListener(this);
        }
        if (mThirdBt != null) {
            mThirdBt.setOnClickListener(this);
        }
    }

    private int getLayoutId() {
        return mLayoutId;
    }

    public DefineFooterView setLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    private Button getTargetBt(@ViewType int type) {
        Button targetBt = null;
        switch (type) {
            case FIRST_BT_TYPE:
                targetBt = mFirstBt;
                break;
            case SEC_BT_TYPE:
                targetBt = mSecBt;
                break;
            case THIRD_BT_TYPE:
                targetBt = mThirdBt;
                break;
            default:
                break;

        }
        return targetBt;
    }

    public DefineFooterView setBtVisibility(@ViewType int type, int visibility) {
        Button targetBt = getTargetBt(type);
        if (targetBt != null) {
            targetBt.setVisibility(visibility);
        }
        return this;
    }

    public DefineFooterView setBtName(@ViewType int type, String name) {
        Button targetBt = getTargetBt(type);
        if (targetBt != null) {
            targetBt.setText(name);
        }
        return this;
    }

    /**
     * size goes to setTextSize(float), so it is in sp.
     */
    public DefineFooterView setFontSize(@ViewType int type, int size) {
        Button targetBt = getTargetBt(type);
        if (targetBt != null) {
            targetBt.setTextSize(size);
        }
        return this;
    }

    /**
     * Stores the color even when the button is still null, so a later onThemeChanged can apply it.
     * color is a resource id resolved through Util.getColor.
     */
    public DefineFooterView setFontColor(@ViewType int type, int color) {
        Button targetBt = null;
        switch (type) {
            case FIRST_BT_TYPE:
                targetBt = mFirstBt;
                mFirstColor = color;
                break;
            case SEC_BT_TYPE:
                targetBt = mSecBt;
                mSecColor = color;
                break;
            case THIRD_BT_TYPE:
                targetBt = mThirdBt;
                mThirdColor = color;
                break;
            default:
                break;

        }

        setFontColor(targetBt, color);
        return this;
    }

    private void setFontColor(Button button, int color) {
        if (button != null) {
            // -1 is skipped, so unset slots keep the layout's colors.
            if (color != -1) {
                button.setTextColor(Util.getColor(color));
            }
        }
    }

    /**
     * resId is a drawable resource set as the button background.
     */
    public DefineFooterView setButtonResId(@ViewType int type, int resId) {
        Button targetBt = null;
        switch (type) {
            case FIRST_BT_TYPE:
                targetBt = mFirstBt;
                mFirstBtResId = resId;
                break;
            case SEC_BT_TYPE:
                targetBt = mSecBt;
                mSecBtResId = resId;
                break;
            case THIRD_BT_TYPE:
                targetBt = mThirdBt;
                mThirdBtResId = resId;
                break;
            default:
                break;

        }
        setBtBg(targetBt, resId);
        return this;
    }

    @Override
    public void onClick(View v) {
        // First button maps to BUTTON_YES (11), second to BUTTON_Neutral (13), third to
        // BUTTON_CANCEL (12). Clicks from other views, or with no listener, are dropped, and the
        // extra object is always null.
        int event = -1;
        if (v == mFirstBt) {
            event = IDefaultFooterListener.BUTTON_YES;
        } else if (v == mSecBt) {
            event = IDefaultFooterListener.BUTTON_Neutral;
        } else if (v == mThirdBt) {
            event = IDefaultFooterListener.BUTTON_CANCEL;
        }
        if (mListener != null && event != -1) {
            mListener.onEvent(event, null);
        }
    }

    /**
     * 设置button背景
     */
    private void setBtBg(View v, int bgId) {
        if (v != null) {
            v.setBackground(Util.getDrawable(bgId));
        }
    }

    @Override
    public void onThemeChanged(boolean isDark) {
        // Only text colors are applied again; names, sizes and backgrounds stay as they were.
        setFontColor(mFirstBt, mFirstColor);
        setFontColor(mSecBt, mSecColor);
        setFontColor(mThirdBt, mThirdColor);
    }

    public DefineFooterView setListener(IDefaultFooterListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Restricts the type arguments to the three constants for lint checks only; source retention
     * means nothing enforces it at run time.
     */
    @IntDef({FIRST_BT_TYPE, SEC_BT_TYPE, THIRD_BT_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {

    }


}
