/*
 * Bottom bar for the chapter download management screen, with a select-all toggle and a delete
 * button that both report through Callback2. The constructor inflates the layout before wiring
 * clicks, so the listeners are attached only once the child views exist. Owners push state in
 * through setDeleteManageEnable and setAllSelectViewStatus. onClick reads the select icon's
 * selected flag to decide which way the select-all toggle goes.
 */
package com.huawei.reader.user.impl.download.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class DownLoadChapterBottomView extends RelativeLayout implements View.OnClickListener {
    public ViewGroup deleteLayout;

    public ViewGroup selectLayout;

    public ImageView selectIcon;

    public TextView selectText;

    public ImageView deleteIcon;

    public TextView deleteText;

    /**
     * Time in milliseconds of the last click that passed the 200 ms window. Select clicks also
     * update it, so a delete tap that comes within 200 ms of a select tap is dropped.
     */
    public long lastClickTime = 0L;

    /**
     * May be null; each callback call in onClick checks for it first.
     */
    public Callback2 callback;

    public DownLoadChapterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initExtra();
        setClickListeners();
    }

    private void setClickListeners() {
        this.selectLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_view_albumlist_mange, this);
        this.selectLayout = view.findViewById(R.id.rl_manage_select);
        this.deleteLayout = view.findViewById(R.id.rl_manage_delete);
        this.deleteIcon = view.findViewById(R.id.iv_manage_delete);
        this.selectIcon = view.findViewById(R.id.iv_manage_select);
        this.deleteText = view.findViewById(R.id.tv_manage_delete);
        this.selectText = view.findViewById(R.id.tv_manage_select);
        FontUtils.setHwChineseMediumFonts(this.selectText);
        FontUtils.setHwChineseMediumFonts(this.deleteText);
    }

    private void initExtra() {}

    /**
     * Disabling deleteLayout stops its clicks from reaching onClick. The disabled look dims the
     * icon and the text to the same level: the text alpha 0.3019608 equals 77/255, the icon's
     * image alpha.
     */
    public void setDeleteManageEnable(boolean isEnable) {
        this.deleteText.setEnabled(isEnable);
        this.deleteLayout.setEnabled(isEnable);
        if (isEnable) {
            this.deleteIcon.setImageAlpha(255);
            this.deleteText.setAlpha(1.0F);
        } else {
            this.deleteIcon.setImageAlpha(77);
            this.deleteText.setAlpha(0.3019608F);
        }
    }

    @Override
    public void onClick(View v) {
        Logger.i("User_DownLoadChapterBottomView", "onClick. ");
        int id = v.getId();
        long l = System.currentTimeMillis();
        // Ignore delete clicks that follow the previous click within 200 ms
        if (l - this.lastClickTime > 200L) {
            if (id == R.id.rl_manage_delete && this.callback != null)
                this.callback.onDeleteClicked();
            this.lastClickTime = l;
        }
        // Select clicks bypass the debounce. The request is the opposite of the icon's current
        // selected flag: a selected icon asks to clear the selection, and an unselected one asks
        // to select all.
        if (id == R.id.rl_manage_select)
            if (this.selectIcon.isSelected()) {
                if (this.callback == null)
                    return;
                this.callback.onSelectAllClicked(false);
            } else {
                if (this.callback == null)
                    return;
                this.callback.onSelectAllClicked(true);
            }
    }

    /**
     * onClick inverts the selected flag set here, so owners should call this after each selection
     * change to keep the toggle direction right.
     */
    public void setAllSelectViewStatus(boolean isAllSelect) {
        if (isAllSelect) {
            this.selectIcon.setSelected(true);
            this.selectText.setText(ResUtils.getString(R.string.download_cancel_all_select));
        } else {
            this.selectIcon.setSelected(false);
            this.selectText.setText(ResUtils.getString(R.string.user_select));
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public static interface Callback2 {
        void onDeleteClicked();

        void onSelectAllClicked(boolean selectAll);
    }
}
