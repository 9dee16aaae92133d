/*
 * Builds a settings row that opens a custom single-choice dialog in place of the stock
 * ListPreference dialog, while keeping that class's entries, values and persistence. Every
 * constructor reads styled attributes into the title, summary, divider flag and background style,
 * and sets the preference_right_icon layout. onBindView styles the row and replays the stored
 * text. showDialog turns the entries into an integer-keyed map for ListDialogHelper, builds the
 * dialog, and registers this row for activity destruction so onActivityDestroy can dismiss a
 * dialog that is still showing. The String setters keep summaryText and titleText as the row's
 * source of text, and getSummary returns that field.
 */
package com.torbedor.iReader.setting.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.Utils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYItemClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.widget.graphics.shape.ZySelector;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 跳转的cell item
 */
public class PreferenceListRightIcon extends ListPreference {

    public Context context;
    public String titleText;
    public String summaryText;
    public boolean lineVisible;
    public View contentView;
    public TextView titleView;
    public TextView summaryView;
    public View lineView;
    /**
     * Holds the last dialog built by showDialog; getDialog returns it and onActivityDestroy
     * dismisses it if it is still showing.
     */
    public ZYDialog dialog;

    public int backgroundStyle;
    public Preference.OnPreferenceClickListener clickListener;

    public ListDialogHelper listDialogHelper;

    public PreferenceListRightIcon(Context context) {
        super(context, null);
        readAttributes(context, null, 0,0);
    }

    public PreferenceListRightIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PreferenceListRightIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PreferenceListRightIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr,defStyleRes);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        // Reads index 2 as the title, 6 as the summary, 5 as the divider flag and 0 as the
        // background style; absent attributes leave their fields at null, false or 0.
        TypedArray a = context.obtainStyledAttributes(attrs, com.vellelor.iReaderFree.R.styleable.PreferenceCustom, defStyleAttr, defStyleRes);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case 2:
                    titleText = a.getString(2);
                    break;
                case 6:
                    summaryText = a.getString(6);
                    break;
                case 5:
                    lineVisible = a.getBoolean(index, false);
                    break;
                case 0:
                    backgroundStyle = a.getInteger(0,-1);
                    break;
            }
        }
        a.recycle();
        initLayout(context);
    }

    private void initLayout(Context context) {
        this.context = context;
        setLayoutResource(R.layout.preference_right_icon);
    }

    /**
     * Ignores null or empty text. Otherwise it stores the text, updates the bound view if there is
     * one, and passes the stored text to the base ListPreference setSummary(CharSequence), so this
     * call does not recurse.
     */
    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            this.summaryText = summary;
            if (summaryView != null) {
                summaryView.setText(summary);
            }
            super.setSummary(this.summaryText);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.titleText = title;
            if (titleView != null) {
                titleView.setText(title);
            }
            // Seeds the dialog title from the row title only when no dialog title is set, so an
            // explicit one is kept.
            if (getDialogTitle() == null) {
                setDialogTitle(titleText);
            }
        }
    }

    @Override
    public CharSequence getSummary() {
        // Returns the stored text instead of the base class's value, so the summary stays whatever
        // was last set non-empty.
        return summaryText;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        applyBackground(view,backgroundStyle);
        contentView = view.findViewById(R.id.item_content);
        titleView = (TextView) view.findViewById(R.id.item_title);
        titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        summaryView = (TextView) view.findViewById(R.id.item_summary);
        summaryView.setTextColor(Util.getColor(R.color.item_h4_text_color));
        ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
        icon.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        lineView = view.findViewById(R.id.item_line);
        lineView.setBackgroundResource(Util.isDarkMode() ? R.color.color_33FFFFFF : R.color.color_33000000);

        // titleText and summaryText are Strings, so these calls pick the String overloads, which
        // update the new views and skip empty values.
        setTitle(titleText);

        setSummary(summaryText);

        setLineVisibility(lineVisible);
    }

    @Override
    public void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
    }


    @Override
    public void setValue(String value) {
        // The newer branch relies on the base setValue alone. On older releases the old value is
        // compared first and notifyChanged is called only when it differs: "30" to "60" notifies,
        // while "30" to "30" does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setValue(value);
        }else {
            String oldValue = getValue();
            super.setValue(value);
            if (!TextUtils.equals(value, oldValue)) {
                notifyChanged();
            }
        }

    }

    @Override
    public void showDialog(Bundle state) {
        if (getEntries() != null && getEntryValues() != null) {
            // Uses the shorter of the two arrays, so any extra entries or values are ignored; with
            // no pairs at all, no dialog is shown.
            int entryLength = Math.min(getEntries().length, getEntryValues().length);
            if (entryLength == 0) {
                return;
            }
            Map<Integer, String> entryMap = new LinkedHashMap<>();
            for (int i = 0; i < entryLength; i++) {
                try {
                    // Keys are the entry values parsed as integers. A value that does not parse is
                    // skipped silently, and two values that parse to the same integer keep one key
                    // with the later label. For example, values {"15","30","x"} with labels {"15
                    // s","30 s","bad"} give {15="15 s", 30="30 s"}.
                    entryMap.put(Integer.parseInt(getEntryValues()[i].toString()), getEntries()[i].toString());
                }catch (Exception e) {}
            }
            //EMUI 5.0及以上且为熄屏时间设置项
            boolean isCloseEMUI50 = Utils.isAboveEmui50() && titleText != null && APP.getString(R.string.setting_screen_close_time).endsWith(titleText);
            listDialogHelper = new ListDialogHelper(context, entryMap,isCloseEMUI50);
            listDialogHelper.setStyle(1);
            OnZYItemClickListener itemClickListener = new OnZYItemClickListener() {
                @Override
                public void onItemClick(ZYDialog zyDialog, AdapterView<?> parent, View view, final int position, long id) {
                    // Passes the clicked row's id, not its position, to the change listener. When
                    // the change is accepted and the preference is persistent, it stores
                    // String.valueOf(id) as the value and marks that position as selected in the
                    // helper.
                    if (callChangeListener(id)) {
                        if (isPersistent()) {
                            setValue(String.valueOf(id));
                            listDialogHelper.updateView(position);
                        }
                    }
                    // The dismissal is posted 100 ms later whether or not the change was accepted.
                    // It checks listDialogHelper again because a later showDialog call can replace
                    // that field.
                    IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listDialogHelper != null) {
                                listDialogHelper.tryDimissAlertDialog();
                            }
                        }
                    }, 100);
                }
            };
            dialog = listDialogHelper.buildDialogSysWithTitle(context,itemClickListener,String.valueOf(getDialogTitle()));
            // findIndexOfValue returns -1 when the current value matches no entry value, and that
            // -1 is passed on unchanged.
            int selectedItem = findIndexOfValue(getValue());
            listDialogHelper.setSelectPosition(selectedItem);
            PreferenceManager preferenceManager = getPreferenceManager();
            try {
                // Registers this row through reflection on registerOnActivityDestroyListener,
                // which PreferenceManager does not expose as public API. If the lookup or the call
                // fails, the error is logged and the dialog is still shown.
                Class<?> preferenceManagerClss = preferenceManager.getClass();
                Method registerOnActivityDestroyListener = preferenceManagerClss.getDeclaredMethod("registerOnActivityDestroyListener", new Class[]{PreferenceManager.OnActivityDestroyListener.class});
                if (registerOnActivityDestroyListener != null) {
                    registerOnActivityDestroyListener.setAccessible(true);
                    registerOnActivityDestroyListener.invoke(preferenceManager, new Object[]{this});//注册监听
                }
            } catch (Exception e) {
                LOG.e(e);
            }
            if (state != null) {
                dialog.onRestoreInstanceState(state);
            }
            dialog.show();
        } else {
            throw new IllegalStateException("ListPreferenceCompat requires an entries array and an entryValues array.");
        }
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void setSummary(CharSequence summary) {
        // The base setter always gets the value, but only non-empty text reaches the String
        // overload that updates summaryText and the view.
        super.setSummary(summary);
        if (!TextUtils.isEmpty(summary)) {
            setSummary(summary.toString());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title.toString());
        }
    }


    public void setLineVisibility(boolean visibility) {
        lineVisible = visibility;
        if (lineView != null) {
            if (visibility) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置背景
     * @param bgStyle 1顶部圆角，2无圆角，3底部圆角，4上下圆角，其他为默认背景
     */
    private void applyBackground(View view, int bgStyle){
        if (bgStyle == 1){
            setBackgroundSelector(view,true,false);
        }else if (bgStyle == 2){
            setBackgroundSelector(view,false,false);
        }else if (bgStyle == 3){
            setBackgroundSelector(view,false,true);
        }else if (bgStyle == 4){
            setBackgroundSelector(view,true,true);
        }else {
            // This branch installs no click listener, so only styles 1 to 4 get the dialog-opening
            // handler from setBackgroundSelector.
            view.setBackgroundDrawable(Util.getDrawable(R.drawable.bg_setting_item));
        }
    }

    public void setBackgroundSelector(View view,boolean top,boolean bottom) {
        // The first drawable is built with isPressed true and serves the pressed state; the second
        // serves the normal state.
        view.setBackground(ZySelector.create()
                .pressed(createCornerBackground(top, bottom, true), createCornerBackground(top,bottom,false))
                .build());
        // Replaces the row's click handling. A tap opens the dialog and then notifies
        // clickListener when one is set.
        view.setOnClickListener(v -> {
            showDialog(null);
            if (clickListener!= null) {
                clickListener.onPreferenceClick(this);
            }
        });
        // Rounded edges get 4 dp of inner padding and square edges get none. Style 1, for example,
        // pads the top by 4 dp and the bottom by 0, and horizontal padding is always reset to 0.
        int vPadding = Util.dipToPixel2(view.getContext(),4);
        int topP = top? vPadding:0;
        int bottomP = bottom? vPadding:0;
        view.setPadding(0,topP, 0, bottomP);
    }

    private Drawable createCornerBackground(boolean top,boolean bottom,boolean isPressed) {
        ZyShape shape = ZyShape.create();
        // Only the rounded edges get a corner radius, taken from the dp_16 dimension; the other
        // corners stay square.
        if (top) {
            shape.tlCorners(PluginRely.getDimen(R.dimen.dp_16));
            shape.trCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        if (bottom) {
            shape.blCorners(PluginRely.getDimen(R.dimen.dp_16));
            shape.brCorners(PluginRely.getDimen(R.dimen.dp_16));
        }
        // The pressed state uses the shared pressed color in both themes. Otherwise the fill
        // follows dark mode, which is read when the drawable is built, and each bind rebuilds the
        // drawables through applyBackground.
        int color = isPressed ? R.color.color_common_area_pressed : (Util.isDarkMode() ? R.color.color_202224 : com.apm.applog.R.color.white);
        shape.solid(PluginRely.getColor(color));
        return shape.build();
    }

    /**
     * 保存监听器，供setBackgroundSelector中的点击回调使用
     */
    @Override
    public void setOnPreferenceClickListener(Preference.OnPreferenceClickListener onPreferenceClickListener) {
        super.setOnPreferenceClickListener(onPreferenceClickListener);
        clickListener = onPreferenceClickListener;
    }
}
