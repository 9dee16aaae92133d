package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ModuleClickListener;
import unnamed.TextLayoutInfo;
import unnamed.Watcher;

/**
 * A horizontal bar of equal-width text buttons, one per TextLayoutInfo ("module"). In a module,
 * endIndex is the module id and startIndex the button background; text is the label.
 * A click reports the button and its module to the ModuleClickListener.
 * <p>
 * disableButton(id) greys a button out until the next updateModuleButton_TH of that module that
 * is not preceded by another disableButton, so a caller that recomputes its state each time
 * (disable if needed, then update) gets the button enabled again when the condition is gone.
 */
public class AliquotLinearLayout_EX extends LinearLayout implements Watcher {

    public List<TextLayoutInfo> modules = new ArrayList<TextLayoutInfo>();
    public List<TextView> buttons = new ArrayList<TextView>();
    public ModuleClickListener listener;
    public Set<Integer> disabledSinceUpdate = new HashSet<Integer>();
    public boolean showDivider;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (listener != null && tag instanceof TextLayoutInfo && v.isEnabled()) {
                listener.onModule(v, (TextLayoutInfo) tag);
            }
        }
    };

    public AliquotLinearLayout_EX(Context context) {
        this(context, null);
    }

    public AliquotLinearLayout_EX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Replaces the buttons with one per module, in list order.
     *
     * @param backgroundId background of the whole bar, 0 for none
     * @param showDivider  whether a thin divider separates the buttons
     */
    public void initModulesButton(List<TextLayoutInfo> infos, int backgroundId, boolean showDivider) {
        removeAllViews();
        modules.clear();
        buttons.clear();
        disabledSinceUpdate.clear();
        this.showDivider = showDivider;
        if (backgroundId != 0) {
            setBackgroundResource(backgroundId);
        }
        if (infos == null) {
            return;
        }
        int height = Util.dipToPixel(getContext(), 48);
        for (int i = 0; i < infos.size(); i++) {
            TextLayoutInfo info = infos.get(i);
            if (info == null) {
                continue;
            }
            if (showDivider && !buttons.isEmpty()) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Util.getColor(R.color.color_common_divider_line));
                LayoutParams dlp = new LayoutParams(1, height / 2);
                dlp.gravity = Gravity.CENTER_VERTICAL;
                addView(divider, dlp);
            }
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setSingleLine(true);
            button.setText(info.text);
            HWRely.setHwChineseMediumFonts(button);
            if (info.startIndex != 0) {
                button.setBackgroundResource(info.startIndex);
            }
            button.setTag(info);
            button.setOnClickListener(clickListener);
            LayoutParams lp = new LayoutParams(0, height, 1);
            addView(button, lp);
            modules.add(info);
            buttons.add(button);
        }
    }

    public void setListener_Module(ModuleClickListener listener) {
        this.listener = listener;
    }

    /**
     * The module whose id (endIndex) is id, or null.
     */
    public TextLayoutInfo getModule(int id) {
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).endIndex == id) {
                return modules.get(i);
            }
        }
        return null;
    }

    public TextView getButton(int id) {
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).endIndex == id) {
                return buttons.get(i);
            }
        }
        return null;
    }

    public void disableButton(int id) {
        disabledSinceUpdate.add(id);
        TextView button = getButton(id);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    public void enableButton(int id) {
        disabledSinceUpdate.remove(id);
        TextView button = getButton(id);
        if (button != null) {
            button.setEnabled(true);
        }
    }

    /**
     * Shows the module's current text again and enables its button unless disableButton was
     * called for it since the last update.
     */
    public void updateModuleButton_TH(TextLayoutInfo info) {
        if (info == null) {
            return;
        }
        TextView button = getButton(info.endIndex);
        if (button == null) {
            return;
        }
        button.setText(info.text);
        button.setEnabled(!disabledSinceUpdate.remove(info.endIndex));
    }

    /**
     * Messages from ObserverRegistry: a TextLayoutInfo updates that module's button; anything else
     * refreshes all button texts.
     */
    @Override
    public void notifyWatcher(Object message) {
        if (message instanceof TextLayoutInfo) {
            updateModuleButton_TH((TextLayoutInfo) message);
            return;
        }
        for (int i = 0; i < modules.size(); i++) {
            buttons.get(i).setText(modules.get(i).text);
        }
    }
}
